/*
 * Lists the current user's sign-in records. init reads the saved uid from the "userData"
 * preferences and requests the list through HttpUtil. When the response's "data" value is present,
 * sign parses it, converting each Unix timestamp to a formatted date with ToDate. The resulting
 * list is bound to a SignAdapter on the UI thread. A missing data value or a failed request leaves
 * the list view unchanged.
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

import com.example.amwtuk.aclprofessional.Data.SignRecord;
import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignRecordActivity extends AppCompatActivity {

    private TextView backButton;
    private ListView mlistview;
    private SignAdapter adapter;
    private List<SignRecord> mlist=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signrecord);

        ActionBar actionBar = getSupportActionBar();
        //隐藏标题栏
        actionBar.hide();

        mlistview=findViewById(R.id.sign_listview);

        backButton=findViewById(R.id.signrecord_rt);

        init();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        SharedPreferences mreader=getSharedPreferences("userData",MODE_PRIVATE);
        // A missing uid defaults to an empty string, and the request is sent anyway.
        String uid=mreader.getString("uid","");
        String url="http://a.lottery.example/m/points/qd-list.php?uid="+uid;
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(final String result) {
                // "data" is extracted only to test that it is present. Null or the text "null"
                // means there is nothing to show, so no adapter is set.
                String request=JsonUtil.JsonForString(result,"data");
                if(request!=null && !(request.equals("null")))
                {
                    mlist=sign(result);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter=new SignAdapter(SignRecordActivity.this,R.layout.signrecord_item ,mlist);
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
     * Maps each "data" element to a SignRecord holding a formatted time and the jifen value, in
     * server order. A JSONException returns an empty list. A non-numeric addtime instead throws
     * NumberFormatException out of ToDate, and that is not a JSONException.
     */
    private List<SignRecord> sign(String jsondata) {
        List<SignRecord> list=new ArrayList<>();
        try {
            JSONObject object=new JSONObject(jsondata);
            JSONArray jsonArray=object.getJSONArray("data");
            for (int j=0;j<jsonArray.length();j++)
            {
                JSONObject root=jsonArray.getJSONObject(j);
                SignRecord signRecord=new SignRecord();
                signRecord.setTime(ToDate(root.getString("addtime")));
                signRecord.setSign(root.getString("jifen"));
                list.add(signRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list=new ArrayList<>();
        }
        return list;
    }
    //将unix10位时间戳转换为日期
    private String ToDate(String time)
    {
        // The formatter is created on each call and uses the device's default time zone, so the
        // same timestamp can show different clock times on devices in different zones.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = Long.parseLong(time);
        // The input is in seconds and Date takes milliseconds, so the value is multiplied by 1000.
        // For example, 60 becomes 60000 ms, one minute past the epoch.
        lt=lt*1000;
        Date date = new Date(lt);
        String ti = format.format(date);
        return ti;
    }
    private class SignAdapter extends ArrayAdapter<SignRecord> {
        private int resourceId;
        public SignAdapter(Context context, int resource, List<SignRecord> objects) {
            super(context, resource, objects);
            resourceId=resource;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            SignRecord sign=getItem(position);
            // Inflates a new row on every call without reusing converView, then fills in the time
            // and a phrase around the points. For example, jifen "2" shows as 签到获得2积分.
            View view= LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
            TextView sign_time=view.findViewById(R.id.sign_time);
            TextView sign_integral=view.findViewById(R.id.sign_integral);

            sign_time.setText(sign.getTime());
            sign_integral.setText("签到获得"+sign.getSign()+"积分");
            return view;
        }
    }
}
