/*
 * Lists the current user's exchange records. init reads uid from the userData preferences and
 * requests that user's record list. Records are bound only when the response's data value is
 * present and not the text null. In that case record parses the data array and the result is bound
 * through ExchangeRecordAdapter on the UI thread. Otherwise no adapter is set and the list stays
 * empty. The rt view finishes the activity.
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.amwtuk.aclprofessional.Data.ExchangeRecord;
import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRecordActivity extends AppCompatActivity {
    private ListView mlistview;
    private TextView rt;
    private List<ExchangeRecord> mlist=new ArrayList<>();
    private ExchangeRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchangerecord);
        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();
        mlistview=findViewById(R.id.exchangerecord_listview);
        rt=findViewById(R.id.exchangerecode_rt);
        init();
        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    private void init(){
        SharedPreferences mreader = getSharedPreferences("userData", MODE_PRIVATE);
        // An empty uid is sent when none is stored, and page is appended with no value.
        String url="http://a.portal.example/m/order-json.php?uid="+mreader.getString("uid","")+"&page=";
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(String response) {
                String requ=JsonUtil.JsonForString(response,"data");
                // The check covers both a null result and the literal string null, so neither
                // reaches record or the adapter.
                if(requ!=null&&!requ.equals("null")){
                    mlist=record(response);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter=new ExchangeRecordAdapter(ExchangeRecordActivity.this,
                                    R.layout.exchangerecord_item,mlist);
                            mlistview.setAdapter(adapter);
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
    /**
     * Requires data to be an array of objects, each with addtime, name, tel, addr, jifen and
     * status. Any JSONException drops the rows parsed so far and returns an empty list.
     */
    private List<ExchangeRecord> record(String jsondata){
        List<ExchangeRecord> list=new ArrayList<>();
        JSONArray jsonArray=null;
        try{
            JSONObject jo=new JSONObject(jsondata);
            jsonArray=jo.getJSONArray("data");
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                ExchangeRecord exchangeRecord=new ExchangeRecord();
                exchangeRecord.setTime(jsonObject.getString("addtime"));
                exchangeRecord.setName(jsonObject.getString("name"));
                exchangeRecord.setTell(jsonObject.getString("tel"));
                exchangeRecord.setAddr(jsonObject.getString("addr"));
                exchangeRecord.setIntegral(jsonObject.getString("jifen"));
                exchangeRecord.setState(jsonObject.getString("status"));
                list.add(exchangeRecord);
            }
        }catch (JSONException e){
            list=new ArrayList<>();
            e.printStackTrace();
        }

        return list;
    }
    /**
     * Maps each ExchangeRecord onto a three-line row: time, contact details, and points with
     * status.
     */
    private class ExchangeRecordAdapter extends ArrayAdapter<ExchangeRecord> {
        private int resourceId;
        public ExchangeRecordAdapter(Context context,int resource,List<ExchangeRecord> list){
            super(context,resource,list);
            resourceId=resource;
        }
        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            ExchangeRecord list = getItem(position);
            // Each call inflates a new row and ignores converView, so no row view is reused
            // between positions.
            View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);


            TextView time= view.findViewById(R.id.exchangerecord_time);
            TextView name=view.findViewById(R.id.exchangerecord_name);
            TextView integral=view.findViewById(R.id.exchangerecord_integral);

            time.setText(list.getTime());
            // Name, phone and address share one TextView, separated by commas.
            name.setText(list.getName()+", "+list.getTell()+",  "+list.getAddr());
            // Shows the spent points with a minus sign, then the status. For example, jifen 300
            // and status X give -300积分,  X, with two spaces before the status.
            integral.setText("-"+list.getIntegral()+"积分, "+" "+list.getState());

            return view;
        }
    }
}
