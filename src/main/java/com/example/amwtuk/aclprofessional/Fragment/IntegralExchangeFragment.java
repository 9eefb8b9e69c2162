/*
 * Lists items that can be exchanged for points, loaded from the points server. The base class gets
 * the layout from getLayout, and onCreate sets up a RecyclerView with a vertical layout manager
 * before calling init. init fetches the data. When the reply's code field is 1, it parses the data
 * array into mlist and, on the UI thread, attaches a CommodityListAdapter whose click listener
 * opens DetailsActivity for the tapped item.
 */
package com.example.amwtuk.aclprofessional.Fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.amwtuk.aclprofessional.Activity.DetailsActivity;
import com.example.amwtuk.aclprofessional.Data.Commodity_Main;
import com.example.amwtuk.aclprofessional.Main.ShopMainFragment;
import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;
import com.example.amwtuk.aclprofessional.adapter.CommodityListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralExchangeFragment extends ShopMainFragment {
    /**
     * This list is reassigned to the parsed list before the adapter is built. The click listener
     * reads this field, so its positions match the list handed to the adapter.
     */
    private List<Commodity_Main> mlist=new ArrayList<Commodity_Main>();
    private RecyclerView mrecycler;
    private CommodityListAdapter madapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_exchange;
    }
    /**
     * The application context, not the activity, is what gets passed to the adapter.
     */
    private Context context;
    @Override
    protected void onCreate() {
        context=getActivity().getApplication();
        mrecycler=fragmentFindViewById(R.id.exchange_recyclerview);
        // Returning false from canScrollVertically stops the RecyclerView from handling vertical
        // drags itself; rows are still laid out normally.
        LinearLayoutManager lm=new LinearLayoutManager(getActivity().getApplication(), LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mrecycler.setLayoutManager(lm);
        init();
    }

    private void init(){
        String http="http://a.points-server.example/m/points/jfgoos-json.php?page=";
        HttpUtil.get(http, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(String result) {
                // Any code other than 1 leaves mlist as it was and attaches no adapter.
                boolean flag=JsonUtil.JsonForString(result,"code").equals("1");
                if (flag){
                    mlist=commodities(result);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            madapter=new CommodityListAdapter(context, mlist, new CommodityListAdapter.ItemLinstener() {
                                @Override
                                public void onIemtClick(int position) {
                                    // The four values go to DetailsActivity as string extras under
                                    // the commodity_ keys, which that activity must read by the
                                    // same names.
                                    String data_id=mlist.get(position).getId();
                                    String image_id=mlist.get(position).getImageId();
                                    String name=mlist.get(position).getTitle();
                                    String intergral=mlist.get(position).getIntergral();
                                    Intent details=new Intent(getActivity(), DetailsActivity.class);
                                    details.putExtra("commodity_id",data_id);
                                    details.putExtra("commodity_image",image_id);
                                    details.putExtra("commodity_name",name);
                                    details.putExtra("commodity_intergral",intergral);
                                    getActivity().startActivity(details);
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
     * Builds one Commodity_Main per entry in the data array. The pic value is prefixed with the
     * server's base address before it is stored as the image id, and the view value is stored as
     * the points figure. A JSONException anywhere returns an empty list rather than a partial one.
     */
    private List<Commodity_Main> commodities(String jsondata){
        List<Commodity_Main> list=new ArrayList<Commodity_Main>();
        try {
            JSONObject root = new JSONObject(jsondata);
            JSONArray jsonArray=root.getJSONArray("data");
            for (int i=0;i<jsonArray.length();i++){
                JSONObject root_array=jsonArray.getJSONObject(i);
                Commodity_Main commodity=new Commodity_Main();
                commodity.setId(root_array.getString("id"));
                commodity.setTitle(root_array.getString("title"));
                commodity.setImageId("http://a.points-server.example"+root_array.getString("pic"));
                commodity.setIntegral(root_array.getString("view"));
                list.add(commodity);
            }
        }catch (JSONException e){
            e.printStackTrace();
            list=new ArrayList<>();
        }
        return list;
    }
}
