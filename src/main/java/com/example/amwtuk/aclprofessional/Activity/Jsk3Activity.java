/*
 * Fetches a history list and lists it in a ListView; rt finishes the activity. init gives the
 * response to parseDraws, which turns each element of rows into a KJ with a stage label, a time
 * and the three values n1 to n3. The list is then bound on the UI thread by a new Jsk3Adapter,
 * which fills jsk3_item rows through a ViewHolder stored in each row's tag.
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

public class Jsk3Activity extends AppCompatActivity {

    private ListView mlistview;
    private Jsk3Adapter adapter;
    private TextView rt;

    /**
     * Never null, since it starts as an empty list; after init replaces it, the adapter holds this
     * same object.
     */
    private List<KJ> num=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsk3);

        //去掉actobar
        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();

        //初始化控件
        mlistview=findViewById(R.id.jsk3_listview);

        //初始化数据
        init();

        rt=findViewById(R.id.jsk3_rt);
        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    private void init()
    {
        String url="http://api.lottery.example/jsk3/getHistoryData.do?count=200&date=&t=0.20676375769598687";
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(String result) {
                // Assigned before runOnUiThread is called, so the posted block uses the list just
                // parsed.
                num=parseDraws(result);

                // The ListView must be updated on the UI thread; runOnUiThread runs the block
                // directly when already there and otherwise queues it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter=new Jsk3Adapter(Jsk3Activity.this,R.layout.jsk3_item,num);
                        mlistview.setAdapter(adapter);
                    }
                });
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Either every element of rows is converted or an empty list comes back. A missing rows array
     * or a missing field in any element throws JSONException.
     */
    private List<KJ> parseDraws(String jsondata)
    {
        List<KJ> list=new ArrayList<>();
        try {
            JSONObject data=new JSONObject(jsondata);
            JSONArray jsonArray=data.getJSONArray("rows");

            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject root=jsonArray.getJSONObject(i);

                KJ jsk3=new KJ();
                // Three characters from indexes 8 to 10 plus 期, so 12345678901 yields 901期. A
                // value under 11 characters throws StringIndexOutOfBoundsException, which the
                // catch below does not handle.
                jsk3.setStage(root.getString("termNum").substring(8,11)+"期");
                // Indexes 11 through 15; for input shaped like yyyy-MM-dd HH:mm:ss that would be
                // HH:mm.
                jsk3.setTime(root.getString("lotteryTime").substring(11,16));
                jsk3.setNum1(root.getString("n1"));
                jsk3.setNum2(root.getString("n2"));
                jsk3.setNum3(root.getString("n3"));


                list.add(jsk3);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Entries built before the failure are dropped with the old list.
            list=new ArrayList<>();
        }

        return list;
    }


    //ListView适配器
    private class Jsk3Adapter extends ArrayAdapter<KJ>
    {
        /**
         * Saved here because ArrayAdapter does not expose its layout id, and getView needs it to
         * inflate rows.
         */
        private int resourceId;

        public Jsk3Adapter(Context context, int resource, List<KJ> objects) {
            super(context, resource, objects);

            resourceId=resource;
        }

        /**
         * With no recycled view, inflates a row and caches its five TextViews in a ViewHolder set
         * as the tag. A recycled view came from this method, so its tag holds a ViewHolder.
         */
        @Override
        public View getView(int position, View converView, ViewGroup parent) {

            KJ jsk3=getItem(position);
            View view;
            Jsk3Adapter.ViewHolder viewHolder;

            if(converView==null)
            {
                // attachToRoot false lets ListView add the row while parent still provides its
                // layout parameters.
                view= LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
                viewHolder=new Jsk3Adapter.ViewHolder();
                viewHolder.stage=view.findViewById(R.id.jsk3_stage);
                viewHolder.time=view.findViewById(R.id.jsk3_time);
                viewHolder.num1=view.findViewById(R.id.jsk3_number1);
                viewHolder.num2=view.findViewById(R.id.jsk3_number2);
                viewHolder.num3=view.findViewById(R.id.jsk3_number3);
                view.setTag(viewHolder);
            }
            else {
                view=converView;//使用缓存中的View进行实例化
                viewHolder=(Jsk3Adapter.ViewHolder)view.getTag();
            }

            // All five views are set each time, so a recycled row cannot show a value from the
            // item it held before.
            viewHolder.stage.setText(jsk3.getStage());
            viewHolder.time.setText(jsk3.getTime());
            viewHolder.num1.setText(jsk3.getNum1());
            viewHolder.num2.setText(jsk3.getNum2());
            viewHolder.num3.setText(jsk3.getNum3());


            return view;
        }

        /**
         * Caches one row's five TextViews so the lookups happen only at inflation.
         */
        class ViewHolder
        {
            TextView stage;
            TextView time;
            TextView num1;
            TextView num2;
            TextView num3;

        }
    }
}
