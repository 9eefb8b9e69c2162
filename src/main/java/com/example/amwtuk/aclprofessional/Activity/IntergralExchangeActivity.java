/*
 * Loads a page of exchangeable items and lists them in a RecyclerView whose layout manager ignores
 * vertical scrolling. init fetches the list, and only when the response's code field reads "1"
 * does commodities parse the data array into Commodity_Main objects. A CommodityListAdapter is
 * then set on the UI thread. Tapping an item opens DetailsActivity with that item's id, image
 * address, title and points value as String extras.
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.amwtuk.aclprofessional.Data.Commodity_Main;
import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;
import com.example.amwtuk.aclprofessional.adapter.CommodityListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntergralExchangeActivity extends AppCompatActivity {

    private RecyclerView mrecycler;
    private CommodityListAdapter madapter;
    /**
     * Replaced by the parsed list on success; the click handler reads this field at click time, so
     * a position indexes the list the adapter was built from.
     */
    private List<Commodity_Main> mlist=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intergralexchange);

        //去掉顶部标题栏
        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();

        mrecycler=findViewById(R.id.exchange_recycler);

        //设置RecyclerView不能滚动
        LinearLayoutManager lm=new LinearLayoutManager(getApplication(), LinearLayoutManager.VERTICAL,false)
        {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mrecycler.setLayoutManager(lm);

        //初始化数据--列表
        init();
    }

    private void init()
    {
        String http="http://api.lottery.example/m/points/jfgoos-json.php?page=";
        HttpUtil.get(http, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(String result) {

                // Any other code leaves mlist as it was, and no adapter is set.
                if(JsonUtil.JsonForString(result,"code").equals("1"))
                {
                    // Parsing happens off the click path, before the UI-thread block, so the
                    // adapter is created with the finished list.
                    mlist=commodities(result);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The listener looks up the tapped item by position in mlist and packs
                            // four of its values into the Intent under the commodity_ keys.
                            madapter=new CommodityListAdapter(IntergralExchangeActivity.this, mlist, new CommodityListAdapter.ItemLinstener() {
                                @Override
                                public void onIemtClick(int position) {

                                    String data_id=mlist.get(position).getId();
                                    String image_id=mlist.get(position).getImageId();
                                    String name=mlist.get(position).getTitle();
                                    String intergral=mlist.get(position).getIntergral();

                                    Intent details=new Intent(IntergralExchangeActivity.this,DetailsActivity.class);

                                    details.putExtra("commodity_id",data_id);
                                    details.putExtra("commodity_image",image_id);
                                    details.putExtra("commodity_name",name);
                                    details.putExtra("commodity_intergral",intergral);

                                    startActivity(details);
                                }
                            });

                            mrecycler.setAdapter(madapter);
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
     * If the data array is missing, or any entry lacks id, title, pic or view, JSONException is
     * thrown and the whole result becomes an empty list.
     */
    private List<Commodity_Main> commodities(String jsondata)
    {
        List<Commodity_Main> list=new ArrayList<>();
        try {
            JSONObject data=new JSONObject(jsondata);
            JSONArray jsonArray=data.getJSONArray("data");

            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject root=jsonArray.getJSONObject(i);

                Commodity_Main commodity=new Commodity_Main();
                commodity.setId(root.getString("id"));
                commodity.setTitle(root.getString("title"));
                // pic is appended to a fixed base address, and the resulting string is the image
                // value later passed to DetailsActivity.
                commodity.setImageId("http://api.lottery.example"+root.getString("pic"));
                // The value handed to setIntegral comes from the view field.
                commodity.setIntegral(root.getString("view"));
                list.add(commodity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list=new ArrayList<>();
        }

        return list;
    }
}
