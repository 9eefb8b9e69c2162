/*
 * Shows a read-only list of past draw records fetched from a remote history service. onCreate
 * hides the action bar, binds the list and the back button, and calls init, which starts an HTTP
 * GET through HttpUtil. The listener's onFinish turns the JSON reply into KJ objects with
 * parseDraws and stores them in num. It then builds an XyncAdapter on the UI thread, and the
 * adapter's getView fills one row per KJ through a cached ViewHolder.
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

public class XyncActivity extends AppCompatActivity {
    /**
     * The parsed reply replaces this list wholesale in onFinish. It starts empty, so nothing is
     * listed until the request finishes.
     */
    private List<KJ> num=new ArrayList<KJ>();
    private ListView mlistview;
    private XyncActivity.XyncAdapter adapter;
    private TextView backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xync);
        ActionBar actionBar=getSupportActionBar();
        // The activity theme must supply an action bar, otherwise getSupportActionBar returns null
        // and this call throws.
        actionBar.hide();
        mlistview=findViewById(R.id.xync_listview);
        init();
        backButton=findViewById(R.id.xync_rt);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init(){
        // The count parameter asks for 200 records; the other query parameters are sent as fixed
        // values.
        String url = "http://a.points-server.example/xync/getHistoryData.do?count=200&date=&t=0.20676375769598687";
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(String result) {
                // Parsing runs inside the callback, before any UI work, and yields an empty list
                // instead of throwing on malformed JSON.
                num=parseDraws(result);
                // Adapter creation and setAdapter are posted to the main thread because Android
                // views may only be changed there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter=new XyncAdapter(XyncActivity.this,R.layout.xync_item,num);
                        mlistview.setAdapter(adapter);
                    }
                });

            }

            // A failed request does nothing here, so the list view gets no adapter and stays
            // blank.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Maps each KJ to one row of the given layout and keeps the resource id so getView can inflate
     * new rows.
     */
    private class XyncAdapter extends ArrayAdapter<KJ>{
        private int resourceId;
        public XyncAdapter(Context context,int resource,List<KJ> object){
            super(context,resource,object);
            resourceId=resource;
        }
        /**
         * Caches a row's ten TextViews so that recycled rows skip the findViewById lookups.
         */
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
            TextView num8;
        }
        @Override
        public View getView(int position, View converView, ViewGroup parent){
            final KJ xync=getItem(position);
            final View view;
            XyncActivity.XyncAdapter.ViewHolder viewHolder;
            // A null convertView means no row is available for reuse, so a new row is inflated and
            // its holder is stored as the view's tag. Otherwise the holder is read back from the
            // recycled row's tag, which relies on every row having been built by this branch.
            if (converView==null){
                view= LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
                viewHolder=new XyncActivity.XyncAdapter.ViewHolder();
                viewHolder.stage=view.findViewById(R.id.xync_stage);
                viewHolder.time=view.findViewById(R.id.xync_time);
                viewHolder.num1=view.findViewById(R.id.xync_number1);
                viewHolder.num2=view.findViewById(R.id.xync_number2);
                viewHolder.num3=view.findViewById(R.id.xync_number3);
                viewHolder.num4=view.findViewById(R.id.xync_number4);
                viewHolder.num5=view.findViewById(R.id.xync_number5);
                viewHolder.num6=view.findViewById(R.id.xync_number6);
                viewHolder.num7=view.findViewById(R.id.xync_number7);
                viewHolder.num8=view.findViewById(R.id.xync_number8);
                view.setTag(viewHolder);
            }else {
                view=converView;
                viewHolder=(XyncActivity.XyncAdapter.ViewHolder)view.getTag();
            }
            // Every field is rewritten on each call, since a recycled row still shows the previous
            // item's values; the stage text gets the character 期 appended.
            viewHolder.stage.setText(xync.getStage()+"期");
            viewHolder.time.setText(xync.getTime());
            viewHolder.num1.setText(xync.getNum1());
            viewHolder.num2.setText(xync.getNum2());
            viewHolder.num3.setText(xync.getNum3());
            viewHolder.num4.setText(xync.getNum4());
            viewHolder.num5.setText(xync.getNum5());
            viewHolder.num6.setText(xync.getNum6());
            viewHolder.num7.setText(xync.getNum7());
            viewHolder.num8.setText(xync.getNum8());
            return  view;
        }
    }

    /**
     * Returns one KJ per element of the reply's rows array, in array order. Any JSONException,
     * whether from bad syntax or a missing key, discards what was parsed so far and returns an
     * empty list, so callers never receive a partial list.
     */
    private List<KJ> parseDraws(String jsondata){
        List<KJ> list=new ArrayList<KJ>();
        try{
            JSONObject root=new JSONObject(jsondata);
            JSONArray jsonArray=root.getJSONArray("rows");
            for (int i=0;i<jsonArray.length();i++){
                JSONObject root_array=jsonArray.getJSONObject(i);
                KJ xync=new KJ();
                // Keeps characters 8 to 10 of termNum and 11 to 15 of lotteryTime. Each string
                // must be long enough, or substring throws StringIndexOutOfBoundsException, which
                // the JSONException handler does not catch.
                xync.setStage(root_array.getString("termNum").substring(8,11));
                xync.setTime(root_array.getString("lotteryTime").substring(11,16));
                // getString also accepts numeric JSON values and returns them as text, so n1 to n8
                // may arrive as numbers or strings.
                xync.setNum1(root_array.getString("n1"));
                xync.setNum2(root_array.getString("n2"));
                xync.setNum3(root_array.getString("n3"));
                xync.setNum4(root_array.getString("n4"));
                xync.setNum5(root_array.getString("n5"));
                xync.setNum6(root_array.getString("n6"));
                xync.setNum7(root_array.getString("n7"));
                xync.setNum8(root_array.getString("n8"));
                list.add(xync);
            }
        }catch (JSONException e){
            e.printStackTrace();
            list=new ArrayList<>();
        }
        return list;
    }
}
