/*
 * Shows one news item: initData reads the news id, title and HTML body from the launching Intent,
 * renders the body in a WebView and fetches the item's comments into a ListView through PLAdapter.
 * onClick handles the back, favourite and send-comment buttons. The favourite and send-comment
 * buttons need a logged-in user, judged by whether the userData preferences file exists; without
 * one they open PersonalActivity instead. Replies arrive through HttpUtil callbacks, which hand UI
 * work to runOnUiThread. Both the first load and a successful comment post parse the reply with pl
 * and set a new PLAdapter over the shared mlist field.
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.amwtuk.aclprofessional.Data.NewsDetailsPL;
import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;
import com.example.amwtuk.aclprofessional.Utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "NewsDetailsActivity";
    private Button hand;
    private TextView rt,newstitle,collection;
    private EditText comment;
    private WebView mwebView;
    private ListView mlistview;
    /**
     * Request URLs are built once in initData from newsid. The *_result fields hold the latest
     * server message so the UI-thread Runnables inside the callbacks can read it.
     */
    private String content,title,newsid,html,uid,url_collection,url_newspl,pl_result,collection_result,url_pl;
    /**
     * Replaced wholesale by the list pl returns on each comment load rather than mutated in place,
     * which is why every load also creates a new PLAdapter.
     */
    private List<NewsDetailsPL> mlist=new ArrayList<>();
    private PLAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetails);
        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();
        initView();
        initData();
    }

    private void initView() {
       rt=findViewById(R.id.newsdetails_rt);
        rt.setOnClickListener(this);
        newstitle=findViewById(R.id.newsdetails_title);
        collection=findViewById(R.id.newsdetails_collection);
        collection.setOnClickListener(this);
        comment=findViewById(R.id.pl_content);
        hand=findViewById(R.id.pl_hand);
        hand.setOnClickListener(this);
        mwebView=findViewById(R.id.news_webview);
        mlistview=findViewById(R.id.newsdetails_listview);
        // JavaScript is enabled, and a plain WebViewClient is set so that links in the body load
        // inside this WebView instead of being handed to another app.
        mwebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
       mwebView.getSettings().setJavaScriptEnabled(true);
        mwebView.setWebViewClient(new WebViewClient());
    }

    private void initData() {
        Intent input=getIntent();
        newsid=input.getStringExtra("newsid");
        title=input.getStringExtra("title");
        // Every img src in the body gets the backend host prepended, so src="/up/a.jpg" becomes
        // the host followed by /up/a.jpg. Without this such paths would not resolve, because the
        // body is loaded below with a null base URL.
        html=input.getStringExtra("html").replace("img src=\"","img src=\"http://backend.example");
        // Ends with "&id=" so the user id can be appended at click time, when it is read from
        // preferences.
        url_collection="http://backend.example/m/post_sc_json.php?newsid="+newsid+"&id=";
        url_newspl="http://backend.example/m/pl_json.php?id="+newsid;
        url_pl="http://backend.example/m/post_pl_json.php";
        newstitle.setText(title);
        mwebView.loadDataWithBaseURL(null,html,"text/html","utf-8",null);
        // Comments load as soon as the page opens. The list is filled only when the reply's "list"
        // value is not the text "null"; otherwise the ListView stays empty.
        HttpUtil.get(url_newspl, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(String result) {
                String requ=JsonUtil.JsonForString(result,"list");
                if (!requ.equals("null") && requ !=null){
                    mlist=pl(result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter =new PLAdapter(NewsDetailsActivity.this,R.layout.newsdetailspl_item,mlist);
                            mlistview.setAdapter(adapter);
                            // Applied each time a new adapter is set, here and again after a
                            // comment is posted.
                            Utils.setListViewHeightBasedOnChildren(mlistview);
                        }
                    });

                }
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // A logged-in user is recognised by the presence of the userData preferences file that
        // PersonalActivity writes on login. uid is read on every click and falls back to "" when
        // the key is absent.
        File open=new File(getApplicationInfo().dataDir+"/shared_prefs",
                "userData.xml");
        Intent per=new Intent(this,PersonalActivity.class);
        uid=getSharedPreferences("userData",MODE_PRIVATE).getString("uid","");
        switch (v.getId()){
            case R.id.newsdetails_rt:
                finish();
                break;
            case R.id.newsdetails_collection:
                if (open.exists()){
                    // Adds the item to favourites by appending uid to url_collection, then toasts
                    // whatever "msg" the server returns.
                    HttpUtil.get(url_collection+uid, new HttpUtil.HttpListener() {
                        @Override
                        public void onFinish(String result) {
                            collection_result=JsonUtil.JsonForString(result,"msg");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(NewsDetailsActivity.this,
                                            collection_result,Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }else {
                    // Not logged in: a toast asks the user to log in first, and the login screen
                    // is opened.
                    Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
                    startActivity(per);
                }
                break;
            case R.id.pl_hand:
                Map<String,String> mmap=new HashMap<>();
                if(open.exists()){
                    content=comment.getText().toString();
                    mmap.put("id",uid);
                    mmap.put("newsid",newsid);
                    mmap.put("content",content);
                    // An empty comment is rejected with a toast before any request is made.
                    if(!content.equals("") && content !=null){
                        // Posts id, newsid and content. On reply the comment list is fetched again
                        // so the new comment appears. Only after that does one UI-thread Runnable
                        // show the server message and clear the input.
                        HttpUtil.post(url_pl, mmap, new HttpUtil.HttpListener() {
                            @Override
                            public void onFinish(String result) {
                                pl_result=JsonUtil.JsonForString(result,"msg");
                                Log.d(TAG,result);
                                HttpUtil.get(url_newspl, new HttpUtil.HttpListener() {
                                    @Override
                                    public void onFinish(String result) {
                                        mlist=pl(result);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter =new PLAdapter(NewsDetailsActivity.this,R.layout.newsdetailspl_item,mlist);
                                                mlistview.setAdapter(adapter);
                                                Utils.setListViewHeightBasedOnChildren(mlistview);
                                                Toast.makeText(NewsDetailsActivity.this,pl_result,Toast.LENGTH_SHORT).show();
                                                comment.setText("");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }
                                });
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });

                    }else {
                        Toast.makeText(this,"评论内容不能为空",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
                    startActivity(per);
                }

                break;

        }
    }
    /**
     * Parses the "list" array of a comments reply into NewsDetailsPL objects, copying title,
     * newsId, content, username and url, with the backend host prepended to url. Any exception,
     * such as invalid JSON or an item missing one of those keys, discards the items already read
     * and returns an empty list. For example, a reply whose second of three items lacks "username"
     * yields zero comments, not one.
     */
    private List<NewsDetailsPL> pl(String json){
        List<NewsDetailsPL> pllist=new ArrayList<>();
        try {
            JSONObject jsonObject= new JSONObject(json);
            JSONArray jsonArray=jsonObject.getJSONArray("list");
            for (int i=0;i<jsonArray.length();i++){
                JSONObject root=jsonArray.getJSONObject(i);
                NewsDetailsPL pl=new NewsDetailsPL();
                pl.setTitle(root.getString("title"));
                pl.setNewsId(root.getString("newsId"));
                pl.setContent(root.getString("content"));
                pl.setUsername(root.getString("username"));
                pl.setUrl("http://backend.example"+root.getString("url"));
                Log.d(TAG,pl.getTitle()+pl.getContent()+pl.getUsername());
               
                pllist.add(pl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            pllist=new ArrayList<>();
        }

        return pllist;
    }
    /**
     * Adapter for the comment rows. getView inflates a row from the layout given to the
     * constructor and fills only the content text, prefixed with a label; the other NewsDetailsPL
     * fields are not shown in the row.
     */
    private class PLAdapter extends ArrayAdapter<NewsDetailsPL>{
          /**
           * Kept so getView can inflate the same layout that was passed to super.
           */
          private int resourceId;
        public PLAdapter(Context context, int resourceId, List<NewsDetailsPL> object){
            super(context,resourceId,object);
            this.resourceId=resourceId;
        }
        @Override
        public View getView(int position,View converView,ViewGroup parent){
            NewsDetailsPL newspl=getItem(position);
            View view= LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
            TextView pl_content=view.findViewById(R.id.newspl_content);
            pl_content.setText("内容: "+newspl.getContent());

            return view;
        }
    }
}
