/*
 * Fetches up to 200 recent draws as JSON, converts each entry of its "rows" array into a KJ with
 * stage, time and five numbers, and lists them through TjsscAdapter. onCreate binds the list view
 * before init, so the HTTP callback can attach the adapter after parsing. The callback does this
 * on the UI thread. Tapping the rt view finishes the activity.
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

public class TjsscActivity extends AppCompatActivity {
    private TjsscAdapter adapter;
    private ListView mlistview;
    private TextView rt;
    private List<KJ> num=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tjssc);
        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();
        mlistview=findViewById(R.id.tjssc_listview);
        init();
        rt=findViewById(R.id.tjssc_rt);
        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        String url="http://a.c600.net/tjssc/getHistoryData.do?count=200&date=&t=0.20676375769598687";
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(final String result) {
                // Parsing runs inside the callback, and only the adapter hookup is posted to the
                // UI thread, so the ListView is touched only there.
                num = parseDraws(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter=new TjsscAdapter(TjsscActivity.this,R.layout.tjssc_item,num);
                        mlistview.setAdapter(adapter);
                    }
                });
            }
            // A failed request leaves the list without an adapter. Nothing is shown or retried.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Keeps the server's row order. Any JSONException, such as a missing "rows" key or field,
     * discards the rows already built and returns an empty list, so the screen shows all rows or
     * none. A termNum or lotteryTime too short for its substring throws
     * StringIndexOutOfBoundsException, which this catch does not handle.
     */
    private List<KJ> parseDraws(String jsondata){
        List<KJ> list=new ArrayList<>();
        try {
            JSONArray jsonArray=new JSONObject(jsondata).getJSONArray("rows");
            for (int i=0;i<jsonArray.length();i++){
                JSONObject root=jsonArray.getJSONObject(i);
                KJ tjssc=new KJ();
                // Characters 8 to 10 of termNum; for an 11-character term such as 20180522042 that
                // is the last three, 042.
                tjssc.setStage(root.getString("termNum").substring(8,11));
                // Characters 11 to 15 of lotteryTime, e.g. 21:15 from 2018-05-22 21:15:00.
                tjssc.setTime(root.getString("lotteryTime").substring(11,16));
                // getString hands back each number as text, coercing numeric JSON values to
                // strings.
                tjssc.setNum1(root.getString("n1"));
                tjssc.setNum2(root.getString("n2"));
                tjssc.setNum3(root.getString("n3"));
                tjssc.setNum4(root.getString("n4"));
                tjssc.setNum5(root.getString("n5"));
                list.add(tjssc);
            }
        }catch (JSONException e){
            e.printStackTrace();
            list=new ArrayList<>();
        }
        return list;
    }


    private class TjsscAdapter extends ArrayAdapter<KJ> {

        private int resourceId;

        /**
         * The layout id is kept in resourceId since getView inflates rows itself.
         */
        public TjsscAdapter(Context context, int textViewResourceId, List<KJ> objects) {
            super(context, textViewResourceId, objects);
            resourceId = textViewResourceId;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            KJ tjssc = getItem(position);
            View view;
            ViewHolder viewHolder;
            // The seven TextViews are looked up only for a newly inflated row. A recycled row
            // reuses the ViewHolder stored in its tag.
            if (converView == null) {
                view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.stage = view.findViewById(R.id.tjssc_stage);
                viewHolder.time = view.findViewById(R.id.tjssc_time);
                viewHolder.num1=view.findViewById(R.id.tjssc_number1);
                viewHolder.num2=view.findViewById(R.id.tjssc_number2);
                viewHolder.num3=view.findViewById(R.id.tjssc_number3);
                viewHolder.num4=view.findViewById(R.id.tjssc_number4);
                viewHolder.num5=view.findViewById(R.id.tjssc_number5);
                view.setTag(viewHolder);
            } else {
                view = converView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // The 期 suffix is added here at display time. Stage holds only the three digits.
            viewHolder.stage.setText(tjssc.getStage()+"期");
            viewHolder.time.setText(tjssc.getTime());
            viewHolder.num1.setText(tjssc.getNum1());
            viewHolder.num2.setText(tjssc.getNum2());
            viewHolder.num3.setText(tjssc.getNum3());
            viewHolder.num4.setText(tjssc.getNum4());
            viewHolder.num5.setText(tjssc.getNum5());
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
        }

    }

}
