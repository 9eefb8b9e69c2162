/*
 * Fetches recent draw results with seven numbers each and lists them. onCreate sets up the list
 * and calls init, whose GET callback passes the body to parseDraws and then binds the KJ list
 * through DltAdapter on the UI thread. Unlike the other list screens, the response is an object
 * keyed by seven-digit draw numbers. parseDraws therefore derives the newest and oldest keys from
 * the raw text and walks downward between them, looking each key up. The back text view finishes
 * the activity.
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
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DltActivity extends AppCompatActivity {
    private ListView mlistview;
    private List<KJ> num=new ArrayList<>();
    private TextView rt;
    private DltAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlt);
        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();
        mlistview=findViewById(R.id.dlt_listview);
        init();
        rt=findViewById(R.id.dlt_rt);
        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void init(){
        String url="http://api.kaijiangtong.com/lottery/?name=dlt&format=json&uid=YOUR_UID&token=YOUR_API_TOKEN";
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(String response) {
                num=parseDraws(response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter=new DltAdapter(DltActivity.this, R.layout.dlt_item,num);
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
     * Returns an empty list in four cases: null input, a body shorter than 76 characters (the end
     * offsets below need at least that many), invalid JSON, or extracted draw numbers that are not
     * integers.
     */
    private List<KJ> parseDraws(String jsondata){
        List<KJ>list=new ArrayList<>();
        if(jsondata==null||jsondata.length()<76){
            return list;
        }
        JSONObject draws;
        int start;
        int end;
        try{
            draws=new JSONObject(jsondata);
            // the newest and oldest draw numbers are read from fixed positions in the response
            String first=jsondata.substring(2,9);
            // The bounds length-76 to length-69 give seven characters. This works only if the last
            // entry's value takes a fixed number of characters after its key.
            String last=jsondata.substring(jsondata.length()-76,jsondata.length()-69);
            start=Integer.parseInt(first);
            end=Integer.parseInt(last);
        }catch (JSONException e){
            e.printStackTrace();
            return list;
        }catch (NumberFormatException e){
            e.printStackTrace();
            return list;
        }
        String drawNo="";
        // Tries each number from start down to end. The size cap ends the walk once the list holds
        // as many rows as the object has keys. For example, with start 1234567 and end 1234560, up
        // to eight numbers are tried, and any not present as keys are skipped.
        for(int i=start;i>=end&&list.size()<draws.length();i--){
            drawNo=""+i;
            // Falling below seven digits (for example from 1000000 to 999999) ends the walk. Keys
            // are seven digits, and the stage is taken from characters 4 to 6.
            if(drawNo.length()<7){
                break;
            }
            if(!draws.has(drawNo)){
                continue;
            }
            // Each draw object is re-read from the raw text through JsonUtil rather than from
            // draws.
            String draw= JsonUtil.JsonForString(jsondata,drawNo);
            String dateline=JsonUtil.JsonForString(draw,"dateline");
            String number=JsonUtil.JsonForString(draw,"number");
            // Minimum lengths match the substrings below: 16 characters for the time slice of
            // dateline and 20 for seven numbers.
            if(dateline==null||dateline.length()<16||number==null||number.length()<20){
                continue;
            }
            KJ lotteryDraw=new KJ();
            // The stage is the last three digits of the key, so 1234567 gives 567. The adapter
            // appends 期 when showing it.
            lotteryDraw.setStage(drawNo.substring(4,7));
            lotteryDraw.setTime(dateline.substring(11,16));
            // Seven two-digit values are read at three-character strides (0, 3, 6 … 18), which
            // assumes exactly one separator between numbers. For example, 01,05,12,20,33,02,09
            // yields 01 through 09.
            lotteryDraw.setNum1(number.substring(0,2));
            lotteryDraw.setNum2(number.substring(3,5));
            lotteryDraw.setNum3(number.substring(6,8));
            lotteryDraw.setNum4(number.substring(9,11));
            lotteryDraw.setNum5(number.substring(12,14));
            lotteryDraw.setNum6(number.substring(15,17));
            lotteryDraw.setNum7(number.substring(18,20));
            list.add(lotteryDraw);
        }
        return list;
    }
    /**
     * Uses the same holder pattern as CqsscActivity but with seven number fields. Here the 期
     * suffix is added at display time rather than while parsing.
     */
    private class DltAdapter extends ArrayAdapter<KJ> {
        private int resourceId;
        public  DltAdapter(Context context,int resource,List<KJ> objects){
            super(context,resource,objects);
            resourceId=resource;
        }
        @Override
        public View getView(int position, View converView, ViewGroup parent){
            KJ lotteryDraw=getItem(position);
            View view;
            ViewHolder viewHolder;
            // Nine TextViews are looked up once per inflated row and cached in the tag. Recycled
            // rows reuse that holder.
            if(converView==null){
                view= LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
                viewHolder=new ViewHolder();
                viewHolder.stage=view.findViewById(R.id.dlt_stage);
                viewHolder.time=view.findViewById(R.id.dlt_time);
                viewHolder.num1=view.findViewById(R.id.dlt_number1);
                viewHolder.num2=view.findViewById(R.id.dlt_number2);
                viewHolder.num3=view.findViewById(R.id.dlt_number3);
                viewHolder.num4=view.findViewById(R.id.dlt_number4);
                viewHolder.num5=view.findViewById(R.id.dlt_number5);
                viewHolder.num6=view.findViewById(R.id.dlt_number6);
                viewHolder.num7=view.findViewById(R.id.dlt_number7);
                view.setTag(viewHolder);
            }else{
                view=converView;
                viewHolder=(ViewHolder) view.getTag();
            }
            viewHolder.stage.setText(lotteryDraw.getStage()+"期");
            viewHolder.time.setText(lotteryDraw.getTime());
            viewHolder.num1.setText(lotteryDraw.getNum1());
            viewHolder.num2.setText(lotteryDraw.getNum2());
            viewHolder.num3.setText(lotteryDraw.getNum3());
            viewHolder.num4.setText(lotteryDraw.getNum4());
            viewHolder.num5.setText(lotteryDraw.getNum5());
            viewHolder.num6.setText(lotteryDraw.getNum6());
            viewHolder.num7.setText(lotteryDraw.getNum7());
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
            TextView num6;
            TextView num7;
        }
    }
}
