/*
 * Downloads a draw history as one JSON text, turns it into KJ records and shows them in a ListView
 * through the nested SsqAdapter. onCreate binds the list view before calling init, because the
 * HTTP callback later attaches the adapter to it. Parsing works on the raw text rather than a JSON
 * tree. Two issue numbers read at fixed character offsets bound a countdown loop, and each issue
 * key found in the text is sliced into stage, time and seven numbers. Tapping ssq_rt closes the
 * screen.
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.amwtuk.aclprofessional.Data.KJ;
import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SsqActivity extends AppCompatActivity {

    private SsqAdapter adapter;
    private ListView mlistview;
    private TextView rt;
    private List<KJ> num=new ArrayList<>();
    private static final String TAG="SsqActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssq);
        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();
        mlistview=findViewById(R.id.ssq_listview);
        init();
        rt=findViewById(R.id.ssq_rt);
        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        String url="http://api.kaijiangtong.com/lottery/?name=ssq&format=json&uid=YOUR_UID&token=YOUR_TOKEN";
        HttpUtil.get(url, new HttpUtil.HttpListener() {

            @Override
            public void onFinish(final String result) {
                // parseDraws has no exception handling. A response too short for its fixed
                // offsets, or without digits there, throws out of onFinish, and then no adapter is
                // set.
                num = parseDraws(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter=new SsqAdapter(SsqActivity.this,R.layout.ssq_item,num);
                        mlistview.setAdapter(adapter);
                    }
                });
            }
            // On failure nothing is shown, num stays empty and nothing retries.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Counts down from the newest issue to the oldest, so rows come out newest first. Both
     * seven-character slices must parse as decimal integers.
     */
    private List<KJ> parseDraws(String jsondata) {
        List<KJ> list=new ArrayList<>();
        // The newest and oldest issue numbers are read from fixed offsets of the raw response
        String first=jsondata.substring(2,9);
        // The seven characters ending 69 before the end of the text; for a 1000-character response
        // that is characters 924 to 930.
        String last=jsondata.substring(jsondata.length()-76,jsondata.length()-69);
        Log.d(TAG,last);
        int max=Integer.parseInt(first);
        int min=Integer.parseInt(last);
        String string,json;
        // Every integer between the bounds is visited, not only real issues. For example, max
        // 2018002 and min 2017153 gives 850 passes, and the key test below skips most of them.
        for (int i=max;i>=min;i--){
            string=""+i;
            if(!jsondata.contains("\""+string+"\":")) continue;
            json= JsonUtil.JsonForString(jsondata,string);
            KJ ssq=new KJ();
            // Keeps characters 4 to 6 of the seven-digit issue, so 2018060 becomes 060.
            ssq.setStage(string.substring(4,7));
            // Characters 11 to 15 of a value such as 2018-05-22 21:15:00 give 21:15. A shorter
            // value throws.
            ssq.setTime(JsonUtil.JsonForString(json,"dateline").substring(11,16));
            // The number value must hold seven two-character numbers, each followed by one
            // separator, at offsets 0, 3, 6 up to 18, so at least 20 characters. For example,
            // 01,05,12,19,24,31,08 gives num1 01 and num7 08.
            ssq.setNum1(JsonUtil.JsonForString(json,"number").substring(0,2));
            ssq.setNum2(JsonUtil.JsonForString(json,"number").substring(3,5));
            ssq.setNum3(JsonUtil.JsonForString(json,"number").substring(6,8));
            ssq.setNum4(JsonUtil.JsonForString(json,"number").substring(9,11));
            ssq.setNum5(JsonUtil.JsonForString(json,"number").substring(12,14));
            ssq.setNum6(JsonUtil.JsonForString(json,"number").substring(15,17));
            ssq.setNum7(JsonUtil.JsonForString(json,"number").substring(18,20));
            list.add(ssq);
        }
        return list;
    }
    /**
     * resourceId keeps the row layout id because getView inflates the row itself instead of using
     * ArrayAdapter's default single-TextView binding.
     */
    private class SsqAdapter extends ArrayAdapter<KJ> {

        private int resourceId;

        public SsqAdapter(Context context, int resource, List<KJ> objects) {
            super(context, resource, objects);
            resourceId = resource;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            KJ ssq = getItem(position);
            View view;
            ViewHolder viewHolder;
            // A row is inflated and its nine TextViews looked up only when the ListView offers no
            // recycled view. The holder stored as the tag lets a recycled row skip findViewById.
            if (converView == null) {
                view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.stage = view.findViewById(R.id.ssq_stage);
                viewHolder.time = view.findViewById(R.id.ssq_time);
                viewHolder.num1=view.findViewById(R.id.ssq_number1);
                viewHolder.num2=view.findViewById(R.id.ssq_number2);
                viewHolder.num3=view.findViewById(R.id.ssq_number3);
                viewHolder.num4=view.findViewById(R.id.ssq_number4);
                viewHolder.num5=view.findViewById(R.id.ssq_number5);
                viewHolder.num6=view.findViewById(R.id.ssq_number6);
                viewHolder.num7=view.findViewById(R.id.ssq_number7);

                view.setTag(viewHolder);
            } else {
                view = converView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // The 期 suffix is added at display time, while stage holds only the three digits.
            viewHolder.stage.setText(ssq.getStage() + "期");
            viewHolder.time.setText(ssq.getTime());
            viewHolder.num1.setText(ssq.getNum1());
            viewHolder.num2.setText(ssq.getNum2());
            viewHolder.num3.setText(ssq.getNum3());
            viewHolder.num4.setText(ssq.getNum4());
            viewHolder.num5.setText(ssq.getNum5());
            viewHolder.num6.setText(ssq.getNum6());
            viewHolder.num7.setText(ssq.getNum7());

            return view;
        }

        class ViewHolder {
            TextView stage;
            TextView time;
            TextView num1;
            TextView num2;
            TextView num3;
            TextView num4;
            TextView num5;
            TextView num6;
            TextView num7;
        }

    }


}
