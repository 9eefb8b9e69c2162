/*
 * Downloads one JSON response, splits it into sixteen keyed sub-objects and shows each as a row
 * with a name, a logo, a period number and the award numbers. onCreate sets up the list, then
 * calls init, which starts the request and shows a blocking dialog. The HttpUtil listener then
 * takes one of two paths. onFinish fills the shared content list and attaches a PrizeListAdapter
 * on the UI thread. onError only closes the dialog and shows a toast. Tapping a row opens
 * CaitypeActivity with that row's name and id, and the chart view opens ChartActivity.
 */
package com.example.amwtuk.aclprofessional.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.amwtuk.aclprofessional.Activity.CaitypeActivity;
import com.example.amwtuk.aclprofessional.Activity.ChartActivity;
import com.example.amwtuk.aclprofessional.Data.KJ;
import com.example.amwtuk.aclprofessional.Main.ShopMainFragment;
import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;
import com.example.amwtuk.aclprofessional.adapter.PrizeListAdapter;
import com.example.amwtuk.aclprofessional.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class PrizeFragment extends ShopMainFragment {
    private RecyclerView mrecyclerview;
    private PrizeListAdapter adapter;
    private Context context;
    /**
     * Backs the adapter; an index in this list is the same as a row position, which onIemtClick
     * relies on.
     */
    private List<KJ> content;
    private TextView chart;
    /**
     * Each field holds the JSON text taken from the response under one key, and is parsed again in
     * onFinish for the period and award fields.
     */
    private String qlcdata,pl5data,qxcdata,ssqdata,dltdata,xyftdata,cqsscdata,
    gdklsfdata,xyncdata,xjsscdata,tjsscdata,gd11x5data,jsk3data,fc3ddata,pl3data,shssldata;

    @Override
    protected int getLayout() {
        return R.layout.fragment_prize;
    }

    @Override
    protected void onCreate() {
        // Created before init runs so onFinish has a list to append to; nothing clears it, so each
        // successful fetch adds sixteen more entries.
        content = new ArrayList<KJ>();
        // The application context, not the activity, is handed to the adapter and the error toast.
        context = getActivity().getApplication();
        mrecyclerview = fragmentFindViewById(R.id.prizecenter_recyclerview);
        chart = fragmentFindViewById(R.id.prize_chart);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        mrecyclerview.setLayoutManager(lm);
        // Raises the list above its sibling views in the parent so it draws on top of them.
        mrecyclerview.bringToFront();
        // Called after the layout manager is set, because onFinish attaches the adapter to this
        // RecyclerView.
        init();
        chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent c = new Intent(getActivity(), ChartActivity.class);
                startActivity(c);
            }
        });
    }

    private void init() {
        // With outside touches disabled, the dialog stays up and blocks the screen until the list
        // is ready or the fetch fails.
        final Dialog loading = new LoadingDialog(getActivity(), R.style.dialog);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        String url = "http://a.c600.net/m/ajax/getindex.php";
        // The listener gets either onFinish with the response body or onError with the exception,
        // and each path closes the loading dialog.
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(String result) {
                // Parsing is two-level: each lottery key yields a nested JSON string, which is
                // read again below for "periodNumber" and "awardNumbers".
                qlcdata = JsonUtil.JsonForString(result, "qlc");
                pl5data = JsonUtil.JsonForString(result, "pl5");
                qxcdata = JsonUtil.JsonForString(result, "qxc");
                ssqdata = JsonUtil.JsonForString(result, "ssq");
                dltdata = JsonUtil.JsonForString(result, "dlt");
                xyftdata = JsonUtil.JsonForString(result, "xyft");
                cqsscdata = JsonUtil.JsonForString(result, "cqssc");
                // The key is "gdkl10" although the field is named gdklsfdata.
                gdklsfdata = JsonUtil.JsonForString(result, "gdkl10");
                xyncdata = JsonUtil.JsonForString(result, "xync");
                xjsscdata = JsonUtil.JsonForString(result, "xjssc");
                tjsscdata = JsonUtil.JsonForString(result, "tjssc");
                gd11x5data = JsonUtil.JsonForString(result, "gd11x5");
                jsk3data = JsonUtil.JsonForString(result, "jsk3");
                fc3ddata = JsonUtil.JsonForString(result, "fc3d");
                pl3data = JsonUtil.JsonForString(result, "pl3");
                shssldata = JsonUtil.JsonForString(result, "shssl");
                // Sixteen entries are built and appended in a fixed order, and that order becomes
                // the row order on screen.
                KJ qlc = new KJ();
                KJ pl5 = new KJ();
                KJ qxc = new KJ();
                KJ ssq = new KJ();
                KJ dlt = new KJ();
                KJ xyft = new KJ();
                KJ cqssc = new KJ();
                KJ gdklsf = new KJ();
                KJ xync = new KJ();
                KJ xjssc = new KJ();
                KJ tjssc = new KJ();
                KJ gd11x5 = new KJ();
                KJ jsk3 = new KJ();
                KJ fc3d = new KJ();
                KJ pl3 = new KJ();
                KJ shssl = new KJ();
                // The id set here travels to CaitypeActivity as the "caitype" extra, and the name
                // travels as "caitypename".
                qlc.setId("qlc");
                qlc.setName("七乐彩");
                qlc.setImage(R.drawable.qlc_logo);
                // Period and numbers are read from the sub-object pulled out earlier, so a missing
                // key at the top level affects both values.
                qlc.setStage(JsonUtil.JsonForString(qlcdata, "periodNumber"));
                qlc.setNum(JsonUtil.JsonForString(qlcdata, "awardNumbers"));
                content.add(qlc);
                // The id here is "plw" while the JSON key used above is "pl5", so the id sent to
                // CaitypeActivity does not always match the response key.
                pl5.setId("plw");
                pl5.setName("排列5");
                pl5.setImage(R.drawable.pl5_logo);
                pl5.setStage(JsonUtil.JsonForString(pl5data, "periodNumber"));
                pl5.setNum(JsonUtil.JsonForString(pl5data, "awardNumbers"));
                content.add(pl5);
                qxc.setId("qxc");
                qxc.setName("七星彩");
                qxc.setImage(R.drawable.qxc_logo);
                qxc.setStage(JsonUtil.JsonForString(qxcdata, "periodNumber"));
                qxc.setNum(JsonUtil.JsonForString(qxcdata, "awardNumbers"));
                content.add(qxc);
                ssq.setId("ssq");
                ssq.setName("双色球");
                ssq.setImage(R.drawable.ssq_logo);
                ssq.setStage(JsonUtil.JsonForString(ssqdata, "periodNumber"));
                ssq.setNum(JsonUtil.JsonForString(ssqdata, "awardNumbers"));
                content.add(ssq);
                dlt.setId("dlt");
                dlt.setName("大乐透");
                dlt.setImage(R.drawable.dlt_logo);
                dlt.setStage(JsonUtil.JsonForString(dltdata, "periodNumber"));
                dlt.setNum(JsonUtil.JsonForString(dltdata, "awardNumbers"));
                content.add(dlt);
                xyft.setId("xyft");
                xyft.setName("幸运飞艇");
                xyft.setImage(R.drawable.xyft_logo);
                xyft.setStage(JsonUtil.JsonForString(xyftdata, "periodNumber"));
                xyft.setNum(JsonUtil.JsonForString(xyftdata, "awardNumbers"));
                content.add(xyft);
                cqssc.setId("cqssc");
                cqssc.setName("重庆时时彩");
                cqssc.setImage(R.drawable.cqssc_logo);
                cqssc.setStage(JsonUtil.JsonForString(cqsscdata, "periodNumber"));
                cqssc.setNum(JsonUtil.JsonForString(cqsscdata, "awardNumbers"));
                content.add(cqssc);
                // This entry uses "gdkl10" as its id, the same string as its JSON key, not the
                // gdklsf variable name.
                gdklsf.setId("gdkl10");
                gdklsf.setName("广东快乐十分");
                gdklsf.setImage(R.drawable.gdkl10_logo);
                gdklsf.setStage(JsonUtil.JsonForString(gdklsfdata, "periodNumber"));
                gdklsf.setNum(JsonUtil.JsonForString(gdklsfdata, "awardNumbers"));
                content.add(gdklsf);
                xync.setId("xync");
                xync.setName("幸运农场");
                xync.setImage(R.drawable.xync_logo);
                xync.setStage(JsonUtil.JsonForString(xyncdata, "periodNumber"));
                xync.setNum(JsonUtil.JsonForString(xyncdata, "awardNumbers"));
                content.add(xync);
                xjssc.setId("xjssc");
                xjssc.setName("新疆时时彩");
                xjssc.setImage(R.drawable.xjssc_logo);
                xjssc.setStage(JsonUtil.JsonForString(xjsscdata, "periodNumber"));
                xjssc.setNum(JsonUtil.JsonForString(xjsscdata, "awardNumbers"));
                content.add(xjssc);
                tjssc.setId("tjssc");
                tjssc.setName("天津时时彩");
                tjssc.setImage(R.drawable.tjssc_logo);
                tjssc.setStage(JsonUtil.JsonForString(tjsscdata, "periodNumber"));
                tjssc.setNum(JsonUtil.JsonForString(tjsscdata, "awardNumbers"));
                content.add(tjssc);
                gd11x5.setId("gd11x5");
                gd11x5.setName("广东11选5");
                gd11x5.setImage(R.drawable.gd11x5_logo);
                gd11x5.setStage(JsonUtil.JsonForString(gd11x5data, "periodNumber"));
                gd11x5.setNum(JsonUtil.JsonForString(gd11x5data, "awardNumbers"));
                content.add(gd11x5);
                jsk3.setId("jsk3");
                jsk3.setName("江苏快3");
                jsk3.setImage(R.drawable.jsk3_logo);
                jsk3.setStage(JsonUtil.JsonForString(jsk3data, "periodNumber"));
                jsk3.setNum(JsonUtil.JsonForString(jsk3data, "awardNumbers"));
                content.add(jsk3);
                fc3d.setId("fc3d");
                fc3d.setName("福彩3d");
                fc3d.setImage(R.drawable.fc3d_logo);
                fc3d.setStage(JsonUtil.JsonForString(fc3ddata, "periodNumber"));
                fc3d.setNum(JsonUtil.JsonForString(fc3ddata, "awardNumbers"));
                content.add(fc3d);
                pl3.setId("pl3");
                pl3.setName("排列3");
                pl3.setImage(R.drawable.pl3_logo);
                pl3.setStage(JsonUtil.JsonForString(pl3data, "periodNumber"));
                pl3.setNum(JsonUtil.JsonForString(pl3data, "awardNumbers"));
                content.add(pl3);
                shssl.setId("shssl");
                shssl.setName("上海时时乐");
                shssl.setImage(R.drawable.shssl_logo);
                shssl.setStage(JsonUtil.JsonForString(shssldata, "periodNumber"));
                shssl.setNum(JsonUtil.JsonForString(shssldata, "awardNumbers"));
                content.add(shssl);
                // The adapter and RecyclerView are views, so they are set up through runOnUiThread
                // whichever thread HttpUtil calls onFinish on.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter is created only after all sixteen entries are in content, so
                        // the list first appears complete.
                        adapter = new PrizeListAdapter(context, content, new PrizeListAdapter.ItemLinstener() {
                            @Override
                            public void onIemtClick(int position) {
                                // The position indexes content directly. For example, position 3
                                // is the fourth entry added, giving name "双色球" and id "ssq".
                                String name = content.get(position).getName();
                                String id = content.get(position).getId();
                                // getActivity() is used for the Intent here, not the application
                                // context, so the activity starts from the fragment's own
                                // activity.
                                Intent cai = new Intent(getActivity(), CaitypeActivity.class);
                                cai.putExtra("caitypename", name);
                                cai.putExtra("caitype", id);
                                getActivity().startActivity(cai);
                            }
                        });
                        mrecyclerview.setAdapter(adapter);
                        // The dialog is closed here, after the adapter is attached, so it covers
                        // the whole fetch-and-parse step, or when the fetch fails.
                        loading.dismiss();
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                // posted through the list, as getActivity() is null once the fragment is detached
                mrecyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the toast, so the error message is not hidden behind
                        // the dialog.
                        loading.dismiss();
                        // Uses the same application context as the adapter, so showing the toast
                        // does not depend on the fragment still being attached.
                        Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
