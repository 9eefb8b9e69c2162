/*
 * Shows draw results from a JSON response whose top-level keys are draw numbers. init fetches the
 * URL through HttpUtil. onFinish passes the raw text to parseDraws, then on the UI thread binds a
 * QlcAdapter to the list view. parseDraws does not build a JSON tree. It reads the first and last
 * keys from fixed character offsets in the text, walks downward through every integer between
 * them, and pulls out each key that is present with JsonUtil. Each row shows a stage, a time and
 * eight numbers.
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

public class QlcActivity extends AppCompatActivity {

    private TextView backButton;
    private QlcAdapter adapter;
    private ListView mlistview;
    /**
     * Log tag for the end stage value printed while parsing.
     */
    private static final String TAG="QlcActivity";
    private List<KJ> num=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qlc);

        ActionBar actionBar = getSupportActionBar();
        //隐藏标题栏
        actionBar.hide();

        mlistview=findViewById(R.id.qlc_listview);

        init();

        /**
         * 返回按钮
         */
        backButton=findViewById(R.id.qlc_rt);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        String url="http://api.kaijiangtong.com/lottery/?name=qlc&format=json&uid=YOUR_UID&token=YOUR_TOKEN";
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(final String result) {
                // Parsing depends on exact character positions. A body whose length or layout
                // differs makes substring or parseInt throw inside this callback, and then no
                // adapter is set.
                num=parseDraws(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter=new QlcAdapter(QlcActivity.this,R.layout.qlc_item,num);
                        mlistview.setAdapter(adapter);
                    }
                });
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private List<KJ> parseDraws(String jsondata) {
        List<KJ> list=new ArrayList<>();
        // Characters 2 to 8 are taken as the first key, e.g. 1234567 from a body starting
        // {"1234567":. The loop counts down from this value to end_stage, so if start_stage is
        // smaller than end_stage, no entries are parsed.
        String start_stage=jsondata.substring(2,9);
        // Takes seven characters at a fixed distance from the end of the text as the last key.
        // This only works when the text after the final key has a constant length.
        String end_stage=jsondata.substring(jsondata.length()-79,jsondata.length()-72);
        Log.d(TAG, end_stage);
        // Every integer in the range is tried as a key. Gaps between draw numbers each cost one
        // contains check but produce no row. Both bounds are parsed again on every pass of the
        // loop.
        for(int i=Integer.parseInt(start_stage);i>=Integer.parseInt(end_stage);i--)
        {
            String key="" + i;
            // Numbers that are not keys are skipped. Requiring the quotes and the colon stops a
            // match on digits that only appear inside some other value.
            if(!jsondata.contains("\""+key+"\":")) continue;
            String draws_data=JsonUtil.JsonForString(jsondata,key);
            KJ qlc=new KJ();
            // Keeps characters 4 to 6 of the key, so key 1234567 becomes stage 567. The adapter
            // adds 期 when it displays the stage.
            qlc.setStage(key.substring(4,7));
            // Characters 11 to 15 of dateline. For a value in the form yyyy-MM-dd HH:mm:ss, that
            // is HH:mm.
            qlc.setTime(JsonUtil.JsonForString(draws_data,"dateline").substring(11,16));
            // The number string is read as eight two-digit fields at offsets 0, 3, 6 and so on up
            // to 21, with one separator character between fields. For "01 02 03 04 05 06 07 08"
            // this gives 01 through 08. JsonForString is called once per field, so the same lookup
            // runs eight times.
            qlc.setNum1(JsonUtil.JsonForString(draws_data,"number").substring(0,2));
            qlc.setNum2(JsonUtil.JsonForString(draws_data,"number").substring(3,5));
            qlc.setNum3(JsonUtil.JsonForString(draws_data,"number").substring(6,8));
            qlc.setNum4(JsonUtil.JsonForString(draws_data,"number").substring(9,11));
            qlc.setNum5(JsonUtil.JsonForString(draws_data,"number").substring(12,14));
            qlc.setNum6(JsonUtil.JsonForString(draws_data,"number").substring(15,17));
            qlc.setNum7(JsonUtil.JsonForString(draws_data,"number").substring(18,20));
            qlc.setNum8(JsonUtil.JsonForString(draws_data,"number").substring(21,23));
            list.add(qlc);
        }
        return list;
    }

    private class QlcAdapter extends ArrayAdapter<KJ>{
        private  int resourceId;
        public QlcAdapter(Context context, int resource, List<KJ> objects) {
            super(context, resource, objects);
            resourceId=resource;
        }
        /**
         * Holds a row's ten TextViews so recycled rows skip the ten findViewById calls.
         */
        class ViewHolder
        {
            TextView stage;
            TextView time;
            TextView num1;
            TextView num2;
            TextView num3;
            TextView num4;
            TextView num5;
            TextView num6;
            TextView num7;
            TextView num8;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            KJ qlc=getItem(position);
            View view;
            ViewHolder viewHolder;
            if(converView==null)
            {
                view= LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
                viewHolder=new ViewHolder();
                viewHolder.stage=view.findViewById(R.id.qlc_stage);
                viewHolder.time=view.findViewById(R.id.qlc_time);
                viewHolder.num1=view.findViewById(R.id.qlc_number1);
                viewHolder.num2=view.findViewById(R.id.qlc_number2);
                viewHolder.num3=view.findViewById(R.id.qlc_number3);
                viewHolder.num4=view.findViewById(R.id.qlc_number4);
                viewHolder.num5=view.findViewById(R.id.qlc_number5);
                viewHolder.num6=view.findViewById(R.id.qlc_number6);
                viewHolder.num7=view.findViewById(R.id.qlc_number7);
                viewHolder.num8=view.findViewById(R.id.qlc_number8);
                view.setTag(viewHolder);
            }else {
                view=converView;
                viewHolder=(ViewHolder)view.getTag();
            }
            // 期 is added here rather than in parseDraws, so the stage stored for this screen holds
            // only digits.
            viewHolder.stage.setText(qlc.getStage()+"期");
            viewHolder.time.setText(qlc.getTime());
            viewHolder.num1.setText(qlc.getNum1());
            viewHolder.num2.setText(qlc.getNum2());
            viewHolder.num3.setText(qlc.getNum3());
            viewHolder.num4.setText(qlc.getNum4());
            viewHolder.num5.setText(qlc.getNum5());
            viewHolder.num6.setText(qlc.getNum6());
            viewHolder.num7.setText(qlc.getNum7());
            viewHolder.num8.setText(qlc.getNum8());
            return view;
        }
    }
}
