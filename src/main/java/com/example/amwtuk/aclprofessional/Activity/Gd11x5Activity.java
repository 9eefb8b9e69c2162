/*
 * Fetches a history list over HTTP and shows it in a ListView. onCreate hides the action bar,
 * finds the list, calls init and makes rt close the screen. init hands the response to parseDraws,
 * which turns each entry of the rows array into a KJ holding a stage label, a time and five
 * numbers. A new Gd11x5Adapter is then set on the UI thread, and it fills gd11x5_item rows through
 * a ViewHolder kept as each row's tag.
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

public class Gd11x5Activity extends AppCompatActivity {

    private ListView mlistview;
    private Gd11x5Adapter adapter;
    private TextView rt;

    /**
     * Starts empty so it is never null; init replaces it, and the adapter is given this list
     * object itself.
     */
    private List<KJ> num=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gd11x5);

        //去掉actobar
        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();

        //初始化控件
        mlistview=findViewById(R.id.gd11x5_listview);

        //初始化数据
        init();

        rt=findViewById(R.id.gd11x5_rt);
        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    private void init()
    {
        String url="http://api.lottery.example/gd11x5/getHistoryData.do?count=200&date=&t=0.20676375769598687";
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(String result) {
                // num is replaced before posting, so the Runnable reads the newly parsed list.
                num=parseDraws(result);

                // A ListView may only be changed on the UI thread; runOnUiThread runs the block at
                // once when already there and queues it otherwise.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter=new Gd11x5Adapter(Gd11x5Activity.this,R.layout.gd11x5_item,num);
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
     * Returns every entry or none. A JSONException, such as a missing rows array or a missing
     * field in any entry, yields an empty list.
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

                KJ gd11x5=new KJ();
                // Keeps characters 8 to 10 of termNum and appends 期, so 12345678901 becomes 901期.
                // A value shorter than 11 characters throws StringIndexOutOfBoundsException, which
                // the JSONException handler does not catch.
                gd11x5.setStage(root.getString("termNum").substring(8,11)+"期");
                // Keeps characters 11 to 15; for a value shaped like yyyy-MM-dd HH:mm:ss that is
                // the HH:mm part.
                gd11x5.setTime(root.getString("lotteryTime").substring(11,16));
                gd11x5.setNum1(root.getString("n1"));
                gd11x5.setNum2(root.getString("n2"));
                gd11x5.setNum3(root.getString("n3"));
                gd11x5.setNum4(root.getString("n4"));
                gd11x5.setNum5(root.getString("n5"));

                list.add(gd11x5);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            list=new ArrayList<>();
        }

        return list;
    }


    //ListView适配器
    private class Gd11x5Adapter extends ArrayAdapter<KJ>
    {
        /**
         * ArrayAdapter keeps its layout id private, so the id is stored here for getView to
         * inflate.
         */
        private int resourceId;

        public Gd11x5Adapter(Context context, int resource, List<KJ> objects) {
            super(context, resource, objects);

            resourceId=resource;
        }

        /**
         * A row is inflated only when ListView offers no recycled view, and its TextViews are
         * looked up once into a ViewHolder stored as the tag. A recycled view was built here, so
         * its tag is such a holder.
         */
        @Override
        public View getView(int position, View converView, ViewGroup parent) {

            KJ gd11x5=getItem(position);
            View view;
            Gd11x5Adapter.ViewHolder viewHolder;

            if(converView==null)
            {
                // attachToRoot is false because ListView adds the row itself; parent still
                // supplies the row's layout parameters.
                view= LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
                viewHolder=new Gd11x5Adapter.ViewHolder();
                viewHolder.stage=view.findViewById(R.id.gd11x5_stage);
                viewHolder.time=view.findViewById(R.id.gd11x5_time);
                viewHolder.num1=view.findViewById(R.id.gd11x5_number1);
                viewHolder.num2=view.findViewById(R.id.gd11x5_number2);
                viewHolder.num3=view.findViewById(R.id.gd11x5_number3);
                viewHolder.num4=view.findViewById(R.id.gd11x5_number4);
                viewHolder.num5=view.findViewById(R.id.gd11x5_number5);
                view.setTag(viewHolder);
            }
            else {
                view=converView;//使用缓存中的View进行实例化
                viewHolder=(Gd11x5Adapter.ViewHolder)view.getTag();
            }

            // Every field is set on each call, so a recycled row never keeps the previous item's
            // text.
            viewHolder.stage.setText(gd11x5.getStage());
            viewHolder.time.setText(gd11x5.getTime());
            viewHolder.num1.setText(gd11x5.getNum1());
            viewHolder.num2.setText(gd11x5.getNum2());
            viewHolder.num3.setText(gd11x5.getNum3());
            viewHolder.num4.setText(gd11x5.getNum4());
            viewHolder.num5.setText(gd11x5.getNum5());


            return view;
        }

        class ViewHolder
        {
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
