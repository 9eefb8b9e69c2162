/*
 * Fetches recent draw records from a remote history endpoint and shows them in a list. onCreate
 * inflates the layout, hides the action bar and calls init, which issues a GET through HttpUtil.
 * The callback parses the body with parseDraws into KJ items, then posts the adapter creation to
 * the UI thread with runOnUiThread. The field num is replaced as a whole by each parse rather than
 * changed in place, so the adapter wraps the list from the latest response. Tapping the back text
 * view finishes the activity.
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

public class CqsscActivity extends AppCompatActivity {

    private TextView rt;
    private ListView mlistview;
    /**
     * Starts empty and is reassigned in the network callback. No adapter exists until then, so the
     * ListView stays blank until a response arrives.
     */
    private List<KJ> num=new ArrayList<>();
    private CqsscAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cqssc);
        ActionBar actionBar=getSupportActionBar();
        // getSupportActionBar is dereferenced directly, so the activity theme has to supply an
        // action bar.
        actionBar.hide();
        mlistview=findViewById(R.id.cqssc_listview);
        // init runs before rt is looked up. This order is harmless because the request callback
        // only touches mlistview and num, and mlistview is already assigned.
        init();
        rt=findViewById(R.id.cqssc_rt);
        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void init(){
        // Asks for up to 200 history rows and leaves the date parameter empty.
        final String url="http://a.portal.example/cqssc/getHistoryData.do?" +
                "count=200&date=&t=0.20676375769598687";
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(String response) {
                // Parsing happens in the callback before the switch to the UI thread, so only
                // adapter creation and binding run there.
                num=parseDraws(response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new adapter is built for each response instead of updating an existing
                        // one.
                        adapter=new CqsscAdapter(CqsscActivity.this, R.layout.cqssc_item,num);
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
     * Expects an object with a rows array whose elements carry the string fields termNum,
     * lotteryTime and n1 to n5. Any JSONException, such as a missing key, a wrong type or a
     * malformed body, discards the rows parsed so far and returns an empty list. The screen then
     * shows nothing rather than a partial list.
     */
    private List<KJ> parseDraws(String jsondata){
        List<KJ>list=new ArrayList<>();
        JSONArray jsonArray=null;
        try{
            JSONObject ja=new JSONObject(jsondata);
            jsonArray=ja.getJSONArray("rows");
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                KJ lotteryDraw=new KJ();
                // Keeps characters 8 to 10 of termNum as the issue label and appends 期. For
                // example, a termNum of 12345678023 becomes 023期.
                lotteryDraw.setStage(jsonObject.getString("termNum").substring(8,11)+"期");
                // Takes characters 11 to 15. For a value in yyyy-MM-dd HH:mm:ss form this is the
                // HH:mm part.
                lotteryDraw.setTime(jsonObject.getString("lotteryTime").substring(11,16));
                lotteryDraw.setNum1(jsonObject.getString("n1"));
                lotteryDraw.setNum2(jsonObject.getString("n2"));
                lotteryDraw.setNum3(jsonObject.getString("n3"));
                lotteryDraw.setNum4(jsonObject.getString("n4"));
                lotteryDraw.setNum5(jsonObject.getString("n5"));
                list.add(lotteryDraw);
            }
        }catch (JSONException e){
            list=new ArrayList<>();
            e.printStackTrace();
        }

        return list;
    }
    /**
     * Binds one KJ per row into the five-number item layout and reuses recycled row views.
     */
    private class CqsscAdapter extends ArrayAdapter<KJ> {
        private int resourceId;
        public CqsscAdapter(Context context,int resource,List<KJ> objects){
            super(context,resource,objects);
            resourceId=resource;
        }
        @Override
        public View getView(int position, View converView, ViewGroup parent){
            KJ lotteryDraw=getItem(position);
            View view;
            ViewHolder viewHolder;
            // A new row is inflated, and its seven TextViews are looked up once and cached in a
            // ViewHolder stored as the view's tag. Recycled rows read the holder back from the tag
            // instead of searching the hierarchy again.
            if(converView==null){
                view= LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
                viewHolder=new ViewHolder();
                viewHolder.stage=view.findViewById(R.id.cqssc_stage);
                viewHolder.time=view.findViewById(R.id.cqssc_time);
                viewHolder.num1=view.findViewById(R.id.cqssc_number1);
                viewHolder.num2=view.findViewById(R.id.cqssc_number2);
                viewHolder.num3=view.findViewById(R.id.cqssc_number3);
                viewHolder.num4=view.findViewById(R.id.cqssc_number4);
                viewHolder.num5=view.findViewById(R.id.cqssc_number5);
                view.setTag(viewHolder);
            }else{
                view=converView;
                viewHolder=(ViewHolder) view.getTag();
            }
            // Every field is set on both paths, so a recycled row never keeps text from the draw
            // it showed before.
            viewHolder.stage.setText(lotteryDraw.getStage());
            viewHolder.time.setText(lotteryDraw.getTime());
            viewHolder.num1.setText(lotteryDraw.getNum1());
            viewHolder.num2.setText(lotteryDraw.getNum2());
            viewHolder.num3.setText(lotteryDraw.getNum3());
            viewHolder.num4.setText(lotteryDraw.getNum4());
            viewHolder.num5.setText(lotteryDraw.getNum5());
            return view;
        }
        class ViewHolder{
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
