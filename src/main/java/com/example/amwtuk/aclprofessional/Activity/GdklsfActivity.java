/*
 * Fetches a history list and shows it in a ListView, with rt closing the screen. init passes the
 * response to parseDraws, which builds one KJ per element of the rows array: a stage label cut
 * from termNum, a time cut from lotteryTime, and the eight values n1 to n8. On the UI thread a new
 * GdklsfAdapter is then attached, and it binds each KJ to a gdklsf_item row. Each row caches its
 * ten TextViews in a ViewHolder kept as the row's tag.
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

public class GdklsfActivity extends AppCompatActivity {

    private ListView mlistview;
    private GdklsfAdapter adapter;
    private TextView rt;

    /**
     * Initialised so the field is never null; the adapter shows this exact list object once init
     * has replaced it.
     */
    private List<KJ> num=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdklsf);

        //去掉actobar
        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();

        //初始化控件
        mlistview=findViewById(R.id.gdklsf_listview);

        //初始化数据
        init();

        rt=findViewById(R.id.gdklsf_rt);
        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void init()
    {
        String url="http://api.lottery.example/gdkl10/getHistoryData.do?count=200&date=&t=0.20676375769598687";
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(String result) {
                // The parse runs in the callback, and the assignment happens before the Runnable
                // is posted, so the Runnable sees the new list.
                num=parseDraws(result);

                // Views must be touched on the UI thread; runOnUiThread executes immediately if
                // already on it and otherwise posts the block. Every successful response builds a
                // fresh adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter=new GdklsfAdapter(GdklsfActivity.this,R.layout.gdklsf_item,num);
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
     * All or nothing: if rows is absent or any element lacks one of the ten fields read,
     * JSONException is thrown and an empty list is returned.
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

                KJ gdklsf=new KJ();
                // substring(8,11) takes the three characters at indexes 8, 9 and 10, so a termNum
                // of 12345678901 gives 901期. Fewer than 11 characters throws
                // StringIndexOutOfBoundsException, which escapes the JSONException handler.
                gdklsf.setStage(root.getString("termNum").substring(8,11)+"期");
                // Five characters from index 11; if the value were formatted yyyy-MM-dd HH:mm:ss,
                // this would be HH:mm.
                gdklsf.setTime(root.getString("lotteryTime").substring(11,16));
                gdklsf.setNum1(root.getString("n1"));
                gdklsf.setNum2(root.getString("n2"));
                gdklsf.setNum3(root.getString("n3"));
                gdklsf.setNum4(root.getString("n4"));
                gdklsf.setNum5(root.getString("n5"));
                gdklsf.setNum6(root.getString("n6"));
                gdklsf.setNum7(root.getString("n7"));
                gdklsf.setNum8(root.getString("n8"));

                list.add(gdklsf);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Discards entries added before the failing element, so the caller never sees a
            // partial list.
            list=new ArrayList<>();
        }

        return list;
    }


    //ListView适配器
    private class GdklsfAdapter extends ArrayAdapter<KJ>
    {
        /**
         * Stored because ArrayAdapter gives no access to the layout id it received; getView
         * inflates it.
         */
        private int resourceId;

        public GdklsfAdapter(Context context, int resource, List<KJ> objects) {
            super(context, resource, objects);

            resourceId=resource;
        }

        /**
         * Reuses the recycled row when ListView passes one and reads the ViewHolder from its tag.
         * Otherwise it inflates gdklsf_item and resolves the ten TextViews once. Recycled rows
         * were created by this method, so the cast always finds a holder.
         */
        @Override
        public View getView(int position, View converView, ViewGroup parent) {

            KJ gdklsf=getItem(position);
            View view;
            GdklsfAdapter.ViewHolder viewHolder;

            if(converView==null)
            {
                // Passing parent with attachToRoot false gives the row its layout parameters while
                // leaving the adding to ListView.
                view= LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
                viewHolder=new GdklsfAdapter.ViewHolder();
                viewHolder.stage=view.findViewById(R.id.gdklsf_stage);
                viewHolder.time=view.findViewById(R.id.gdklsf_time);
                viewHolder.num1=view.findViewById(R.id.gdklsf_number1);
                viewHolder.num2=view.findViewById(R.id.gdklsf_number2);
                viewHolder.num3=view.findViewById(R.id.gdklsf_number3);
                viewHolder.num4=view.findViewById(R.id.gdklsf_number4);
                viewHolder.num5=view.findViewById(R.id.gdklsf_number5);
                viewHolder.num6=view.findViewById(R.id.gdklsf_number6);
                viewHolder.num7=view.findViewById(R.id.gdklsf_number7);
                viewHolder.num8=view.findViewById(R.id.gdklsf_number8);
                view.setTag(viewHolder);
            }
            else {
                view=converView;//使用缓存中的View进行实例化
                viewHolder=(GdklsfAdapter.ViewHolder)view.getTag();
            }

            // All ten views are written on every call; skipping one would leave a recycled row
            // showing another item's value.
            viewHolder.stage.setText(gdklsf.getStage());
            viewHolder.time.setText(gdklsf.getTime());
            viewHolder.num1.setText(gdklsf.getNum1());
            viewHolder.num2.setText(gdklsf.getNum2());
            viewHolder.num3.setText(gdklsf.getNum3());
            viewHolder.num4.setText(gdklsf.getNum4());
            viewHolder.num5.setText(gdklsf.getNum5());
            viewHolder.num6.setText(gdklsf.getNum6());
            viewHolder.num7.setText(gdklsf.getNum7());
            viewHolder.num8.setText(gdklsf.getNum8());


            return view;
        }

        /**
         * One row's ten TextViews, cached so findViewById runs only when the row is first
         * inflated.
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
    }
}
