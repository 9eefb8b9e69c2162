/*
 * Sends a POST carrying the stored uid when cj is tapped, and shows the msg field of the response
 * in an alert dialog; rt closes the screen. The uid is read from the userData preferences once in
 * onCreate and placed in a map that every tap reuses.
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class LuckActivity extends AppCompatActivity {

    private TextView rt;//返回按钮
    private String url="http://api.lottery.example/m/points/prize-json.php";
    private String uid;
    private LinearLayout cj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck);

        //去除头部
        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();

        // Defaults to an empty string when no uid has been saved.
        uid=getSharedPreferences("userData",MODE_PRIVATE).getString("uid","");

        // Declared final so the click listener can capture it. A uid saved after onCreate is not
        // picked up until the activity is created again.
        final Map<String,String> map=new HashMap<>();
        map.put("uid",uid);

        rt=findViewById(R.id.luck_rt);
        cj=findViewById(R.id.turn_on);

        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a new request, so repeated taps post repeatedly.
                HttpUtil.post(url, map, new HttpUtil.HttpListener() {
                    @Override
                    public void onFinish(final String result) {

                        // The dialog is built on the UI thread; result is declared final so this
                        // Runnable can read it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder dialog=new AlertDialog.Builder(LuckActivity.this);

                                dialog.setTitle("提示");
                                dialog.setMessage(JsonUtil.JsonForString(result,"msg"));
                                // AlertDialog dismisses itself when a button is pressed, so the
                                // empty handler only closes the dialog.
                                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                                dialog.show();
                            }
                        });

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        });

    }
}
