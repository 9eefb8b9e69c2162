/*
 * Requests up to 200 past draws as JSON and maps each "rows" entry to a KJ with stage, time and
 * ten numbers. These rows appear in a ListView through XyftAdapter. The list view is found in
 * onCreate before init, since the HTTP callback assigns the adapter to it. The callback first
 * parses, then posts the assignment to the UI thread. Tapping xyft_rt closes the activity.
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.amwtuk.aclprofessional.Data.KJ;
import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XyftActivity extends AppCompatActivity {
    private XyftAdapter adapter;
    private ListView mlistview;
    private TextView rt;
    private List<KJ> num=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xyft);
        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();
        mlistview=findViewById(R.id.xyft_listview);
        init();
        rt=findViewById(R.id.xyft_rt);
        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        String url="http://a.c600.net/xyft/getHistoryData.do?count=200&date=&t=0.20676375769598687";
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(final String result) {
                // Parsing stays in the callback thread, and only the ListView change is moved to
                // the UI thread.
                num = parseDraws(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter=new XyftAdapter(XyftActivity.this,R.layout.xyft_item,num);
                        mlistview.setAdapter(adapter);
                    }
                });
            }
            // Failure is ignored: no adapter is set, the list stays blank and no retry is made.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Returns rows in the order the server sent them. On any JSONException, such as a row lacking
     * one of n1 to n10, all rows parsed so far are dropped and an empty list is returned. A short
     * termNum or lotteryTime throws StringIndexOutOfBoundsException, which is not caught here.
     */
    private List<KJ> parseDraws(String jsondata){
        List<KJ> list=new ArrayList<>();
        try {
            JSONArray jsonArray=new JSONObject(jsondata).getJSONArray("rows");
            for (int i=0;i<jsonArray.length();i++){
                JSONObject root=jsonArray.getJSONObject(i);
                KJ xyft=new KJ();
                // Characters 8 to 10 of termNum; for an 11-character term such as 20180522042 this
                // is 042.
                xyft.setStage(root.getString("termNum").substring(8,11));
                // Characters 11 to 15 of lotteryTime, e.g. 21:15 from 2018-05-22 21:15:00.
                xyft.setTime(root.getString("lotteryTime").substring(11,16));
                // getString gives each of the ten numbers as text, coercing numeric JSON values.
                xyft.setNum1(root.getString("n1"));
                xyft.setNum2(root.getString("n2"));
                xyft.setNum3(root.getString("n3"));
                xyft.setNum4(root.getString("n4"));
                xyft.setNum5(root.getString("n5"));
                xyft.setNum6(root.getString("n6"));
                xyft.setNum7(root.getString("n7"));
                xyft.setNum8(root.getString("n8"));
                xyft.setNum9(root.getString("n9"));
                xyft.setNum10(root.getString("n10"));
                list.add(xyft);
            }
        }catch (JSONException e){
            e.printStackTrace();
           list=new ArrayList<>();
        }
        return list;
    }


    private class XyftAdapter extends ArrayAdapter<KJ> {

        private int resourceId;

        /**
         * resourceId holds the row layout because getView inflates it directly.
         */
        public XyftAdapter(Context context, int textViewResourceId, List<KJ> objects) {
            super(context, textViewResourceId, objects);
            resourceId = textViewResourceId;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            KJ xyft = getItem(position);
            View view;
            ViewHolder viewHolder;
            // Inflation and the twelve findViewById lookups happen only for a new row. A recycled
            // row reads its ViewHolder back from the tag.
            if (converView == null) {
                view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.stage = view.findViewById(R.id.xyft_stage);
                viewHolder.time = view.findViewById(R.id.xyft_time);
                viewHolder.num1=view.findViewById(R.id.xyft_number1);
                viewHolder.num2=view.findViewById(R.id.xyft_number2);
                viewHolder.num3=view.findViewById(R.id.xyft_number3);
                viewHolder.num4=view.findViewById(R.id.xyft_number4);
                viewHolder.num5=view.findViewById(R.id.xyft_number5);
                viewHolder.num6=view.findViewById(R.id.xyft_number6);
                viewHolder.num7=view.findViewById(R.id.xyft_number7);
                viewHolder.num8=view.findViewById(R.id.xyft_number8);
                viewHolder.num9=view.findViewById(R.id.xyft_number9);
                viewHolder.num10=view.findViewById(R.id.xyft_number10);
                view.setTag(viewHolder);
            } else {
                view = converView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // The 期 suffix is appended only when displaying; stage stores the bare three digits.
            viewHolder.stage.setText(xyft.getStage()+"期");
            viewHolder.time.setText(xyft.getTime());
            viewHolder.num1.setText(xyft.getNum1());
            viewHolder.num2.setText(xyft.getNum2());
            viewHolder.num3.setText(xyft.getNum3());
            viewHolder.num4.setText(xyft.getNum4());
            viewHolder.num5.setText(xyft.getNum5());
            viewHolder.num6.setText(xyft.getNum6());
            viewHolder.num7.setText(xyft.getNum7());
            viewHolder.num8.setText(xyft.getNum8());
            viewHolder.num9.setText(xyft.getNum9());
            viewHolder.num10.setText(xyft.getNum10());
            return view;
        }

        /**
         * One holder per inflated row, attached with setTag, caching the stage, time and ten
         * number views.
         */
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
            TextView num8;
            TextView num9;
            TextView num10;
        }

    }
}
