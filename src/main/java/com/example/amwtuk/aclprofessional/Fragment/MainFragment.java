/*
 * Home screen with a banner pager and a set of clickable layouts, each opening a screen through
 * one shared click handler. onCreate resolves the views, registers the fragment as click listener
 * for all sixteen tiles and configures the banner; onResume and onPause start and stop its
 * automatic scrolling. Most tiles start their activity directly. The sign and prize tiles first
 * check that the user data preferences file exists, and if it does not, they show a prompt and
 * open PersonalActivity instead. The sign tile sends the stored uid to the server and shows the
 * reply's msg in a dialog.
 */
package com.example.amwtuk.aclprofessional.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.amwtuk.aclprofessional.Activity.CqsscActivity;
import com.example.amwtuk.aclprofessional.Activity.DltActivity;
import com.example.amwtuk.aclprofessional.Activity.EarnIntegralActivity;
import com.example.amwtuk.aclprofessional.Activity.Gd11x5Activity;
import com.example.amwtuk.aclprofessional.Activity.GdklsfActivity;
import com.example.amwtuk.aclprofessional.Activity.IntergralExchangeActivity;
import com.example.amwtuk.aclprofessional.Activity.Jsk3Activity;
import com.example.amwtuk.aclprofessional.Activity.LuckActivity;
import com.example.amwtuk.aclprofessional.Activity.PersonalActivity;
import com.example.amwtuk.aclprofessional.Activity.Pl3Activity;
import com.example.amwtuk.aclprofessional.Activity.QlcActivity;
import com.example.amwtuk.aclprofessional.Activity.SsqActivity;
import com.example.amwtuk.aclprofessional.Activity.TjsscActivity;
import com.example.amwtuk.aclprofessional.Activity.XjsscActivity;
import com.example.amwtuk.aclprofessional.Activity.XyftActivity;
import com.example.amwtuk.aclprofessional.Activity.XyncActivity;
import com.example.amwtuk.aclprofessional.Main.ShopMainFragment;
import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;
import com.example.amwtuk.aclprofessional.adapter.ImagePagerAdapter;
import com.example.amwtuk.aclprofessional.viewpager.AutoScrollViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainFragment extends ShopMainFragment implements View.OnClickListener {
    private AutoScrollViewPager autoScroll;
    /**
     * Drawable ids shown by the banner; AutoScroll appends one drawable each time it runs.
     */
    private List<Integer> imageList = new ArrayList<>();
    private Context context;
    private LinearLayout jsk3;
    private LinearLayout cqssc;
    private LinearLayout ssq;
    private LinearLayout dlt;
    private LinearLayout xjssc;
    private LinearLayout gd11x5;
    private LinearLayout pl3;
    private LinearLayout gdklsf;
    private LinearLayout qlc;
    private LinearLayout tjssc;
    private LinearLayout xyft;
    private LinearLayout xync;
    private LinearLayout sign;
    private LinearLayout earn;
    private LinearLayout exchange;
    private LinearLayout chouj;

    private String url_main = "http://a.points-server.example/m/points/index-json.php";
    /**
     * Set from preferences each time the sign tile is tapped while the preferences file exists.
     */
    private String uid;

    @Override
    protected int getLayout() {
        return R.layout.fragment_main;
    }

    @Override
    protected void onCreate() {
        // intiView must run before AutoScroll, because AutoScroll configures the pager that
        // intiView looks up.
        context = getActivity().getApplication();
        intiView();
        AutoScroll();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only one drawable is added here. Cycle mode with a 5000 ms interval moves the pager every 5
     * seconds, and scrolling stops while the user touches it.
     */
    private void AutoScroll() {
        imageList.add(R.drawable.img_banner1);
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(context, imageList);
        autoScroll.setAdapter(imagePagerAdapter);
        autoScroll.setInterval(5000L);
        autoScroll.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        autoScroll.setCycle(true);
        autoScroll.setBorderAnimation(true);
        autoScroll.setStopScrollWhenTouch(true);

    }

    private void showActivity(Intent intent) {
        startActivity(intent);

    }
   /**
    * Every tile resolved here is registered with this fragment as listener, so onClick needs a
    * case for each id it should handle; an id without a case does nothing.
    */
   private void intiView() {
        autoScroll = fragmentFindViewById(R.id.autoviewpager);
        jsk3 = fragmentFindViewById(R.id.jsk3);
        cqssc = fragmentFindViewById(R.id.cqssc);
        ssq = fragmentFindViewById(R.id.ssq);
        dlt = fragmentFindViewById(R.id.dlt);
        xjssc = fragmentFindViewById(R.id.xjssc);
        gd11x5 = fragmentFindViewById(R.id.gd11x5);
        pl3 = fragmentFindViewById(R.id.pl3);
        gdklsf = fragmentFindViewById(R.id.gdklsf);
        qlc = fragmentFindViewById(R.id.qlc);
        tjssc = fragmentFindViewById(R.id.tjssc);
        xyft = fragmentFindViewById(R.id.xyft);
        xync = fragmentFindViewById(R.id.xync);
        earn = fragmentFindViewById(R.id.earn);
        exchange = fragmentFindViewById(R.id.exchange);
        sign = fragmentFindViewById(R.id.sign);
        chouj=fragmentFindViewById(R.id.prize);

        jsk3.setOnClickListener(this);
        cqssc.setOnClickListener(this);
        ssq.setOnClickListener(this);
        dlt.setOnClickListener(this);
        xjssc.setOnClickListener(this);
        gd11x5.setOnClickListener(this);
        pl3.setOnClickListener(this);
        gdklsf.setOnClickListener(this);
        qlc.setOnClickListener(this);
        tjssc.setOnClickListener(this);
        xyft.setOnClickListener(this);
        xync.setOnClickListener(this);
        earn.setOnClickListener(this);
        exchange.setOnClickListener(this);
        sign.setOnClickListener(this);
        chouj.setOnClickListener(this);
    }

    /**
     * The file check and the PersonalActivity intent are prepared on every click but are only used
     * by the sign and prize cases.
     */
    @Override
    public void onClick(View v) {
        // The saved preferences file marks a logged-in user
        File state=new File(getActivity().getApplicationInfo().dataDir
                +"/shared_prefs","userData.xml");
        Intent per=new Intent(getActivity(), PersonalActivity.class);
        switch (v.getId()) {
            case R.id.jsk3:
                Intent jsk3=new Intent(getActivity(), Jsk3Activity.class);
                startActivity(jsk3);
                break;
            case R.id.pl3:
                Intent pl3=new Intent(getActivity(), Pl3Activity.class);
                startActivity(pl3);
                break;
            case R.id.cqssc:
                Intent cqssc=new Intent(getActivity(), CqsscActivity.class);
                startActivity(cqssc);
                break;
            case R.id.qlc:
                Intent qlc=new Intent(getActivity(), QlcActivity.class);
                startActivity(qlc);
                break;
            case R.id.ssq:
                Intent ssq=new Intent(getActivity(), SsqActivity.class);
                startActivity(ssq);
                break;
            case R.id.dlt:
                Intent dlt=new Intent(getActivity(), DltActivity.class);
                startActivity(dlt);
                break;
            case R.id.xjssc:
                Intent xjssc=new Intent(getActivity(), XjsscActivity.class);
                startActivity(xjssc);
                break;
            case R.id.gd11x5:
                Intent gd11x5=new Intent(getActivity(), Gd11x5Activity.class);
                startActivity(gd11x5);
                break;
            case R.id.gdklsf:
                Intent gdklsf=new Intent(getActivity(), GdklsfActivity.class);
                startActivity(gdklsf);
                break;
            case R.id.tjssc:
                Intent tjssc=new Intent(getActivity(), TjsscActivity.class);
                startActivity(tjssc);
                break;
            case R.id.xyft:
                Intent xyft=new Intent(getActivity(), XyftActivity.class);
                startActivity(xyft);
                break;
            case R.id.xync:
                Intent xync=new Intent(getActivity(), XyncActivity.class);
                startActivity(xync);
                break;
            case R.id.earn:
                Intent in_earn=new Intent(getActivity(), EarnIntegralActivity.class);
                startActivity(in_earn);
                break;
            case R.id.exchange:
                Intent change=new Intent(getActivity(), IntergralExchangeActivity.class);
                startActivity(change);
                break;
            case R.id.sign:
                // The uid is read from the userData preferences, defaulting to an empty string,
                // and appended to the sign-in request.
                if (state.exists()) {
                    SharedPreferences mreader=getActivity().getSharedPreferences("userData",Context.MODE_PRIVATE);
                    uid=mreader.getString("uid","");
                    String url_sign="http://a.points-server.example/m/points/qd-json.php?uid="+uid;
                    HttpUtil.get(url_sign, new HttpUtil.HttpListener() {
                        @Override
                        public void onFinish(String result) {
                            // The dialog is built on the UI thread. Its message is the msg field
                            // of the reply, and its single button only closes it.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder dialog=new AlertDialog.Builder(getActivity());
                                    dialog.setTitle("提示");
                                    dialog.setMessage(JsonUtil.JsonForString(result,"msg"));
                                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                                    dialog.show();
                                }
                            });
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                } else {
                    // Without the preferences file, a short prompt is shown and the user is sent
                    // to PersonalActivity.
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    startActivity(per);
                }
                break;
            // Same login check as the sign case, but when the file exists the user goes straight
            // to LuckActivity.
            case R.id.prize:
                if (state.exists()) {
                    Intent cj=new Intent(getActivity(), LuckActivity.class);
                    startActivity(cj);
                } else {
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    startActivity(per);
                }


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoScroll must already be set by intiView in onCreate. Scrolling restarts each time the
        // fragment returns to the foreground and is stopped in onPause so it does not run while
        // hidden.
        autoScroll.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        autoScroll.stopAutoScroll();
    }
}
