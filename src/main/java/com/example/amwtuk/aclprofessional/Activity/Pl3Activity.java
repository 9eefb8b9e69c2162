/*
 * Shows a list of draw results fetched over HTTP. onCreate sets up the layout, hides the action
 * bar and calls init. init starts an asynchronous GET through HttpUtil. Its onFinish callback
 * turns the JSON body into a list with parseHistory, then on the UI thread wraps that list in a
 * Pl3Adapter bound to the ListView. The num field is replaced whole by each parse rather than
 * changed in place. If the request fails, the list view is left without an adapter.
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

public class Pl3Activity extends AppCompatActivity {

    private TextView backButton;
    private ListView mlistview;
    private Pl3Adapter adapter;

    /**
     * Starts as an empty list so the field is not null before the network callback assigns the
     * parsed result.
     */
    private List<KJ> num=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl3);

        ActionBar actionBar = getSupportActionBar();
        //隐藏标题栏
        actionBar.hide();

        mlistview=findViewById(R.id.pl3_listview);

        // init returns before the response arrives, so the back button is wired up before any rows
        // can appear.
        init();

        /**
         * 返回按钮
         */
        backButton=findViewById(R.id.pl3_rt);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        String url="http://a.lottery.example/pl3/getHistoryData.do?count=200&date=&t=0.20676375769598687";
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(final String result) {
                // Parsing runs in the callback itself. Only creating the adapter and calling
                // setAdapter are posted to the UI thread, because views may be touched only there.
                num=parseHistory(result);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter=new Pl3Adapter(Pl3Activity.this,R.layout.pl3_item,num);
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
     * Reads the "rows" array and maps each element, in order, to a KJ through its setters. Any
     * JSONException, such as a missing key or a body that is not JSON, throws away the entries
     * parsed so far. The method then returns an empty list, not null.
     */
    private List<KJ> parseHistory(String jsondata) {
        List<KJ> list=new ArrayList<>();
        try {
            JSONObject object=new JSONObject(jsondata);
            JSONArray jsonArray=object.getJSONArray("rows");
            for (int j=0;j<jsonArray.length();j++)
            {
                JSONObject root=jsonArray.getJSONObject(j);
                KJ pl3=new KJ();
                // substring(4,7) keeps characters 4 to 6 of termNum and appends 期, so a termNum of
                // "1234567" becomes "567期". A termNum shorter than 7 characters throws
                // StringIndexOutOfBoundsException, which is not a JSONException.
                pl3.setStage(root.getString("termNum").substring(4,7)+"期");
                // Keeps characters 11 to 15 of lotteryTime. For a value in the form yyyy-MM-dd
                // HH:mm:ss, that is the HH:mm part.
                pl3.setTime(root.getString("lotteryTime").substring(11,16));
                pl3.setNum1(root.getString("n1"));
                pl3.setNum2(root.getString("n2"));
                pl3.setNum3(root.getString("n3"));
                list.add(pl3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list=new ArrayList<>();
        }
        return list;
    }

    /**
     * resourceId holds the row layout passed to the constructor so getView can inflate it.
     */
    private class Pl3Adapter extends ArrayAdapter<KJ>{
        private  int resourceId;
        public Pl3Adapter(Context context, int resource, List<KJ> objects) {
            super(context, resource, objects);
            resourceId=resource;
        }

        /**
         * Caches a row's five TextViews in the view's tag, so findViewById runs only when a row is
         * first inflated.
         */
        class ViewHolder
        {
            TextView stage;
            TextView time;
            TextView num1;
            TextView num2;
            TextView num3;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            KJ pl3=getItem(position);
            View view;
            ViewHolder viewHolder;
            // A null convertView means the ListView has no recycled row to offer, so a new row is
            // inflated and its holder attached. Otherwise the holder saved by setTag is read back
            // and only the texts are rebound.
            if(converView==null)
            {
                view= LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
                viewHolder=new ViewHolder();
                viewHolder.stage=view.findViewById(R.id.pl3_stage);
                viewHolder.time=view.findViewById(R.id.pl3_time);
                viewHolder.num1=view.findViewById(R.id.pl3_number1);
                viewHolder.num2=view.findViewById(R.id.pl3_number2);
                viewHolder.num3=view.findViewById(R.id.pl3_number3);
                view.setTag(viewHolder);
            }else {
                view=converView;
                viewHolder=(ViewHolder)view.getTag();
            }
            viewHolder.stage.setText(pl3.getStage());
            viewHolder.time.setText(pl3.getTime());
            viewHolder.num1.setText(pl3.getNum1());
            viewHolder.num2.setText(pl3.getNum2());
            viewHolder.num3.setText(pl3.getNum3());
            return view;
        }
    }
}
