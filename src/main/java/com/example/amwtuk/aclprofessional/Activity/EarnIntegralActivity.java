/*
 * Shows how integral points are earned, as three numbered lines fetched from a shop endpoint,
 * beneath a custom MainHead header. onCreate looks up the views and starts the request through
 * init. It then resizes the header and sets its scroll width, position, speed and text. The
 * callback keeps the data object and, on the UI thread, fills the register, comment and collection
 * lines. The rt button finishes the activity.
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;
import com.example.amwtuk.aclprofessional.ui.MainHead;

public class EarnIntegralActivity extends AppCompatActivity {
    private String url="http://a.portal.example/m/shop/how-json.php";

    private MainHead mtext;
    private Button mbt;
    private TextView register;
    private TextView comment;
    private TextView colletion;
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnintegral);
        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();
        mtext=findViewById(R.id.head);
        register=findViewById(R.id.earn_register);
        comment=findViewById(R.id.earn_comment);
        colletion=findViewById(R.id.earn_collection);
        init(url);
        //自定义控件的参数修改
        ViewGroup.MarginLayoutParams margin1=new ViewGroup.MarginLayoutParams(mtext.getLayoutParams());
        margin1.setMargins(0,10,0,0);
        RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(margin1);
        // Height and width are in pixels, not dp, so the header's physical size varies with screen
        // density.
        layoutParams1.height=80;
        layoutParams1.width=1200;
        mtext.setLayoutParams(layoutParams1);
        mtext.setScrollWidth(1200);
        mtext.setCurrentPosition(1300.0F);
        mtext.setSpeed(2);
        mtext.setText("欢迎来到积分商城");

        mbt=findViewById(R.id.rt);
        mbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init(String http){
        HttpUtil.get(http, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(final String response) {
                // data is stored in a field and read inside the UI runnable. Each line gets a 1 to
                // 3 prefix and its value from the reg-jifen, pl-jifen or sc-jifen key.
                data= JsonUtil.JsonForString(response,"data");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        register.setText("1. "+JsonUtil.JsonForString(data,"reg-jifen"));
                        comment.setText("2. "+JsonUtil.JsonForString(data,"pl-jifen"));
                        colletion.setText("3. "+JsonUtil.JsonForString(data,"sc-jifen"));
                    }
                });

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
