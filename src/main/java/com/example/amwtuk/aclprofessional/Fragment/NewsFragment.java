/*
 * Shows a news page made of a horizontal row of categories above a vertical list of articles, both
 * filled from one JSON endpoint. On start, page 1 is fetched: the "cate" array becomes the
 * category list and the "title" array becomes the article list, and both adapters are built on the
 * UI thread. Tapping a category fetches page 1 again, filtered by that category's cid, and
 * replaces only the article adapter. Tapping an article opens NewsDetailsActivity with its id,
 * title and HTML content. The two list fields are replaced with new lists on each reply, not
 * changed in place.
 */
package com.example.amwtuk.aclprofessional.Fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.amwtuk.aclprofessional.Activity.NewsDetailsActivity;
import com.example.amwtuk.aclprofessional.Data.NewsInformation;
import com.example.amwtuk.aclprofessional.Data.NewsInformationType;
import com.example.amwtuk.aclprofessional.Main.ShopMainFragment;
import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.adapter.InformationTypeAdapter;
import com.example.amwtuk.aclprofessional.adapter.NewsAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends ShopMainFragment {
    /**
     * The application context, not the activity, is passed to NewsAdapter, so the adapter gets no
     * reference to the activity through this parameter.
     */
    private Context context;

    private RecyclerView type_recycler,information_recycler;

    private InformationTypeAdapter type_adapter;
    private NewsAdapter information_adapter;

    /**
     * Each reply replaces these lists. The click listeners read the fields when a click happens,
     * so a position is looked up in whichever list was stored last.
     */
    private List<NewsInformationType> type_list=new ArrayList<>();
    private List<NewsInformation> information_list=new ArrayList<>();

    /**
     * First page with no filter; category requests reuse this address and add a cid parameter.
     */
    private String url="http://shop.example/m/points/news-json.php?page=1";

    @Override
    protected int getLayout() {
        return R.layout.fragment_news;
    }

    @Override
    protected void onCreate() {
        context=getActivity().getApplication();
        initView();
    }

    private void initView(){
        // Both managers start vertical. The one for the category bar is switched to horizontal
        // below, so categories scroll sideways while articles scroll down.
        LinearLayoutManager title_lm=new LinearLayoutManager(getActivity().getApplication(), LinearLayoutManager.VERTICAL,false);
        LinearLayoutManager content_lm=new LinearLayoutManager(getActivity().getApplication(), LinearLayoutManager.VERTICAL,false);
        //分类栏
        type_recycler=fragmentFindViewById(R.id.newsinfor_title);
        title_lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        type_recycler.setLayoutManager(title_lm);
        //新闻内容
        information_recycler=fragmentFindViewById(R.id.newsinfor_content);
        information_recycler.setLayoutManager(content_lm);
    }
    /**
     * Called from onStart, so every start sends the request again and builds both adapters from
     * scratch.
     */
    private void init(String url){
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(String result) {

                // Parsing happens in the callback, before anything is posted to the UI thread. A
                // malformed reply gives empty lists instead of an exception, which leaves both
                // recyclers empty.
                type_list=type(result);
                information_list=information(result);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The category adapter is created only here, so the category row changes
                        // only when the fragment starts again.
                        type_adapter =new InformationTypeAdapter(type_list, new InformationTypeAdapter.ItemListener() {
                            @Override
                            public void onIemtClick(int position) {
                                // The cid comes from the tapped category; for example, cid "3"
                                // gives ".../news-json.php?page=1&cid=3". Only the first page is
                                // requested.
                                String url="http://shop.example/m/points/news-json.php?page=1&cid="+type_list.get(position).getCid();
                                HttpUtil.get(url, new HttpUtil.HttpListener() {
                                    @Override
                                    public void onFinish(String result) {
                                        information_list=information(result);
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A new NewsAdapter replaces the previous one
                                                // instead of updating it, matching the newly
                                                // assigned information_list.
                                                information_adapter=new NewsAdapter(context, information_list, new NewsAdapter.ItemListener() {
                                                    @Override
                                                    public void onIemtClick(int position) {
                                                        // The detail screen receives the article body as the
                                                        // "html" extra, so it can show the article without
                                                        // another request.
                                                        String id=information_list.get(position).getId();
                                                        String title=information_list.get(position).getTitle();
                                                        String contents=information_list.get(position).getContent();
                                                        Intent newsdetails=new Intent(getActivity(),NewsDetailsActivity.class);
                                                        newsdetails.putExtra("newsid",id);
                                                        newsdetails.putExtra("title",title);
                                                        newsdetails.putExtra("html",contents);
                                                        startActivity(newsdetails);
                                                    }
                                                });
                                                information_recycler.setAdapter(information_adapter);
                                            }
                                        });
                                    }

                                    // Errors are ignored; the article list and its adapter stay as
                                    // they were.
                                    @Override
                                    public void onError(Exception e) {

                                    }
                                });
                            }
                        });
                        type_recycler.setAdapter(type_adapter);
                        // Initial article list, with the same click handling as the
                        // category-filtered list.
                        information_adapter=new NewsAdapter(context, information_list, new NewsAdapter.ItemListener() {
                            @Override
                            public void onIemtClick(int position) {
                                String id=information_list.get(position).getId();
                                String title=information_list.get(position).getTitle();
                                String content=information_list.get(position).getContent();
                                Intent newsdetails=new Intent(getActivity(),NewsDetailsActivity.class);
                                newsdetails.putExtra("newsid",id);
                                newsdetails.putExtra("title",title);
                                newsdetails.putExtra("html",content);
                                startActivity(newsdetails);
                            }
                        });
                        information_recycler.setAdapter(information_adapter);
                    }
                });
            }

            // Errors are ignored; both recyclers keep whatever adapters they already had.
            @Override
            public void onError(Exception e) {

            }
        });
    }
    private List<NewsInformationType> type(String json){
        List<NewsInformationType> list=new ArrayList<>();
        // Any JSONException, such as a missing "cate" array or one element without "cid", discards
        // every category already parsed and returns an empty list.
        try {
            JSONObject root =new JSONObject(json);
            JSONArray jsonArray=root.getJSONArray("cate");
            for (int i=0;i<jsonArray.length();i++) {
                JSONObject root_object=jsonArray.getJSONObject(i);
                NewsInformationType title=new NewsInformationType();
                title.setTitle(root_object.getString("title"));
                title.setCid(root_object.getString("cid"));
                list.add(title);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list=new ArrayList<>();
        }
        return list;
    }
    private List<NewsInformation> information(String json) {
        List<NewsInformation> list = new ArrayList<>();
        // As in type, one bad article makes the whole article list empty.
        try {
            JSONObject root = new JSONObject(json);
            // Articles sit under the top-level key "title", and each article also has its own
            // "title" field inside it.
            JSONArray jsonArray = root.getJSONArray("title");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject root_object = jsonArray.getJSONObject(i);
                NewsInformation information = new NewsInformation();
                information.setId(root_object.getString("id"));
                information.setTitle(root_object.getString("title"));
                //图片地址获取
                information.setImage("http://shop.example"+root_object.getString("img"));
                information.setPl(root_object.getString("pl"));
                information.setZan(root_object.getString("zan"));
                // create_time holds seconds since the epoch; Totime turns it into a readable date.
                information.setTime(Totime(root_object.getString("create_time")));
                information.setContent(root_object.getString("content"));
                list.add(information);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }
    //将秒转换为“yyyy-MM-dd HH:mm:ss”形式时间
    private String Totime(String s){
        // SimpleDateFormat uses the device's default locale and time zone, so the same timestamp
        // can print differently on different devices. A new instance is created on each call, so
        // none is shared between calls.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //s为秒数，乘1000转换为毫秒
        long lt =Long.parseLong(s)*1000;
        // For example, "60" gives 60000 ms, which formats in UTC as "1970-01-01 00:01:00". A value
        // that is not a decimal integer makes Long.parseLong throw NumberFormatException, which
        // the JSONException handler in information does not catch.
        Date date=new Date(lt);
        String res=simpleDateFormat.format(date);
        return res;
    }
    @Override
    public void onStart() {
        super.onStart();
        // The request is sent each time the fragment starts, so the news is refreshed on every
        // return to it.
        init(url);
    }
}
