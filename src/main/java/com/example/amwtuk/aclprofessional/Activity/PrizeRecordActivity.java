/*
 * Lists the current user's prize records. init reads the uid saved in the "userData" preferences,
 * builds the request URL from it and fetches it with HttpUtil. onFinish checks that the response
 * carries a usable "list" value, parses it with prize, and on the UI thread binds a PrizeAdapter
 * to the list view. The page parameter is sent with no value. A response without a list leaves the
 * view unchanged.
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

import com.example.amwtuk.aclprofessional.Data.PrizeRecord;
import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrizeRecordActivity extends AppCompatActivity {

    private TextView backButton;
    private ListView mlistview;
    private PrizeAdapter adapter;

    private List<PrizeRecord> mlist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prizerecord);

        ActionBar actionBar = getSupportActionBar();
        //隐藏标题栏
        actionBar.hide();

        mlistview=findViewById(R.id.prizerecord_listview);

        backButton=findViewById(R.id.prizerecord_rt);

        init();

        //返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void init() {
        SharedPreferences mreader=getSharedPreferences("userData",MODE_PRIVATE);
        // If no uid was stored, the default is an empty string and the request is still sent with
        // an empty uid.
        String uid=mreader.getString("uid","");
        String url="http://a.lottery.example/m/points/prizelog-json.php?uid="+uid+"&page=";
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(final String result) {
                // "list" is extracted as a string only to test it. A null result or the text
                // "null" skips parsing, and no adapter is set.
                String requ=JsonUtil.JsonForString(result,"list");
                if(requ!=null && !(requ.equals("null")))
                {
                    // The whole body is parsed again here, because prize needs the JSON array
                    // itself rather than its string form.
                    mlist=prize(result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter=new PrizeAdapter(PrizeRecordActivity.this,R.layout.prizerecord_item,mlist);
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
     * Maps each element of the "list" array to a PrizeRecord from its id, uid, addtime and jifen
     * fields, keeping server order. A JSONException drops everything parsed so far and returns an
     * empty list.
     */
    private List<PrizeRecord> prize(String jsondata) {
        List<PrizeRecord> list=new ArrayList<>();
        try {
            JSONObject object=new JSONObject(jsondata);
            JSONArray jsonArray=object.getJSONArray("list");
            for (int i=0;i<jsonArray.length();i++)
            {
                JSONObject root=jsonArray.getJSONObject(i);
                PrizeRecord prizeRecord=new PrizeRecord();
                prizeRecord.setId(root.getString("id"));
                prizeRecord.setUid(root.getString("uid"));
                prizeRecord.setTime(root.getString("addtime"));
                prizeRecord.setIntegral(root.getString("jifen"));
                list.add(prizeRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list=new ArrayList<>();
        }
        return list;
    }

    private class PrizeAdapter extends ArrayAdapter<PrizeRecord>{
        private int resourceId;
        public PrizeAdapter(Context context, int resource, List<PrizeRecord> objects) {
            super(context, resource, objects);
            resourceId=resource;
        }
        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            PrizeRecord prize=getItem(position);
            // Each call inflates a fresh row and ignores converView, so rows are never reused. One
            // inflation happens per row shown.
            View view= LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
            TextView prize_time=view.findViewById(R.id.prize_time);
            TextView prize_integral=view.findViewById(R.id.prize_integral);
            prize_time.setText(prize.getTime());
            // Wraps the points in a fixed phrase: jifen "5" shows as 获奖5积分.
            prize_integral.setText("获奖"+prize.getIntegral()+"积分");
            return view;
        }
    }
}
