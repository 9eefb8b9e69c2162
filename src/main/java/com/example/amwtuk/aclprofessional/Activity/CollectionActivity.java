/*
 * Lists the current user's saved items. init reads "uid" from the private "userData" preferences
 * and requests that user's list over HTTP. Only when the response's "list" field is present and is
 * not the text "null" does it parse the items with collection(). It then installs a
 * MyCollectionAdapter on the main thread. Each row displays only the title, although the url,
 * newsId and id are also parsed.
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

import com.example.amwtuk.aclprofessional.Data.MyCollection;
import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionActivity extends AppCompatActivity {

    private TextView collection_rt;

    private MyCollectionAdapter adapter;

    private ListView mlistview;
    private List<MyCollection> mlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        mlistview = findViewById(R.id.mycollection_listview);
        collection_rt = findViewById(R.id.collection_rt);
        collection_rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        init();
    }

    private void init(){
        SharedPreferences mreader = getSharedPreferences("userData", Context.MODE_PRIVATE);
        // A missing "uid" becomes an empty id parameter; the request is still sent.
        String url = "http://lottery-app.example/m/sc_json.php?id="+mreader.getString("uid","");
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(final String result) {
                String requ = JsonUtil.JsonForString(result,"list");
                // This guards against both a null result and the literal text "null". When the
                // guard fails, no adapter is set and the list view stays empty.
                if (requ!=null&&!"null".equals(requ)){
                    mlist = collection(result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new MyCollectionAdapter(CollectionActivity.this,R.layout.mycollection_item,mlist);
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
     * Inflates resourceId anew for every row and ignores the recycled converView. Only the
     * mycollection_title text is filled in.
     */
    private class MyCollectionAdapter extends ArrayAdapter<MyCollection>{

        private int resourceId;

        public MyCollectionAdapter(Context context, int resource, List<MyCollection> objects) {
            super(context, resource, objects);
            resourceId = resource;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            MyCollection collection = getItem(position);
            View view = LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
            TextView title =view.findViewById(R.id.mycollection_title);
            title.setText(collection.getTitle());
            return view;
        }
    }

    /**
     * Each entry in "list" must carry "title", "url", "newsId" and "id", with "id" stored through
     * setUid. If any of these is missing, the JSONException drops every entry and the method
     * returns an empty list.
     */
    private List<MyCollection> collection(String jsondata){
        List<MyCollection> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(jsondata);
            JSONArray jsonArray = root.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                MyCollection m = new MyCollection();
                m.setTitle(jsonObject.getString("title"));
                m.setUrl(jsonObject.getString("url"));
                m.setNewsId(jsonObject.getString("newsId"));
                m.setUid(jsonObject.getString("id"));

                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list=new ArrayList<>();
        }
        return list;
    }


}
