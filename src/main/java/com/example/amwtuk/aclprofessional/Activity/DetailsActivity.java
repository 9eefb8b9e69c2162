/*
 * Shows one shop item's details and lets the user start an exchange for it. The item id, image
 * URL, integral and name arrive as Intent extras. onCreate builds the detail URL from the id,
 * initialises the ImageLoader singleton and calls init. The init callback extracts data, then
 * proinfo, then content with JsonUtil, and fills the views on the UI thread. The exchange button
 * treats a saved userData preferences file as a logged-in user and opens either PayActivity with
 * the item and uid, or PersonalActivity.
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class DetailsActivity extends AppCompatActivity {
    private TextView rt;
    private TextView title;
    private TextView integral;
    private TextView content;
    private TextView imagetitle;
    private ImageView image;
    private Button exchange;
    private String url_details;
    private String url_image;
    /**
     * These three fields hold successive nesting levels of the detail response. They are written
     * in the network callback, and proinfo and contents are read again inside the UI runnable.
     */
    private String data;
    private String proinfo;
    private String contents;

    private ImageLoader loader;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();
        rt=findViewById(R.id.details_rt);
        title=findViewById(R.id.details_title);
        integral=findViewById(R.id.details_integral);
        content=findViewById(R.id.details_content);
        imagetitle=findViewById(R.id.details_imagetitle);
        image=findViewById(R.id.details_image);
        exchange=findViewById(R.id.details_exchange);


        Intent input_data=getIntent();
        url_details="http://a.portal.example/m/shop/v-json.php?id=" +
                input_data.getStringExtra("commodity_id");
        // The image URL comes from the caller, not from the detail response, but it is only
        // displayed once that response arrives.
        url_image=input_data.getStringExtra("commodity_image");
        //实例化imageLoader
        loader=ImageLoader.getInstance();
        // The ImageLoader singleton must be initialised before displayImage is called. It is set
        // up here with the default configuration, and options is built with all builder defaults.
        loader.init(ImageLoaderConfiguration.createDefault(DetailsActivity.this));
        options=new DisplayImageOptions.Builder().build();
        init(url_details);
        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is decided only by whether userData.xml exists under the app's
                // shared_prefs directory. No value in it is checked for this decision.
                File data=new File(getApplicationInfo().dataDir+
                        "/shared_prefs","userData.xml");
                // The preferences are opened before the branch but read only on the logged-in
                // path. A missing uid is passed on as an empty string.
                SharedPreferences mreader = getSharedPreferences("userData", MODE_PRIVATE);
                if(data.exists()){
                    //登录了
                    Intent it=new Intent(DetailsActivity.this,PayActivity.class);
                    it.putExtra("id",input_data.getStringExtra("commodity_id"));
                    it.putExtra("uid",mreader.getString("uid",""));
                    // The key written here is intergral and the key read is commodity_intergral.
                    // Both spellings must match the other side exactly for the value to arrive.
                    it.putExtra("intergral",input_data.getStringExtra("commodity_intergral"));
                    it.putExtra("name",input_data.getStringExtra("commodity_name"));
                    DetailsActivity.this.startActivity(it);
                }else{
                    //没登录
                    Intent it=new Intent(DetailsActivity.this,PersonalActivity.class);
                    DetailsActivity.this.startActivity(it);
                }

            }
        });
    }
    private void init(String url){
        HttpUtil.get(url, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(String response) {
                // Each call parses the string produced by the previous one, so the order data,
                // then proinfo, then content cannot change.
                data= JsonUtil.JsonForString(response,"data");
                proinfo=JsonUtil.JsonForString(data,"proinfo");
                contents=JsonUtil.JsonForString(proinfo,"content");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        title.setText(JsonUtil.JsonForString(proinfo,"title"));
                        // The integral figure is read from proinfo's view field and shown with the
                        // 积分 suffix.
                        String inte=JsonUtil.JsonForString(proinfo,"view");
                        integral.setText(inte+"积分");

                        // The image caption reuses the item title.
                        imagetitle.setText(JsonUtil.JsonForString(proinfo,"title"));
                        content.setText(contents);

                        loader.displayImage(url_image,image,options);
                    }
                });
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
