/*
 * Redeems a reward for points. The Intent supplies the item name and point cost for the heading,
 * and the item and user ids for the request. The pay button checks name, phone and address in that
 * order, stopping at the first failure with its own toast. It then posts the order to the shop
 * endpoint with type "dui". A reply "code" of "1" toasts success and closes the screen; any other
 * code toasts the server's "msg".
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends AppCompatActivity {
    private TextView id;
    private EditText name, tell, address;
    private Button pay;
    private String url = "http://backend.example/m/shop/ajax.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        id = findViewById(R.id.pay_id);
        name = findViewById(R.id.pay_name);
        tell = findViewById(R.id.pay_tell);
        address = findViewById(R.id.pay_add);
        pay = findViewById(R.id.pay_button);

        Intent data = getIntent();
        // Heading built from the "name" and "intergral" extras. These keys must match the
        // launching screen's exactly; a missing extra appears as the text null.
        id.setText("兑换" + data.getStringExtra("name") + ", 所需: " + data.getStringExtra("intergral") + "积分");
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> mmap = new HashMap<>();
                String n = name.getText().toString();
                String t = tell.getText().toString();
                String a = address.getText().toString();
                if (n.equals("")) {
                    Toast.makeText(PayActivity.this, "请填写姓名", Toast.LENGTH_SHORT).show();
                } else {
                    // The phone check is on length only. "1380013800", with 10 characters, is
                    // rejected, while any text of exactly 11 characters is accepted.
                    if (t.equals("") || t.length() != 11) {
                        Toast.makeText(PayActivity.this, "请填写正确手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        if (a.equals("")) {
                            Toast.makeText(PayActivity.this, "请填写收货地址", Toast.LENGTH_SHORT).show();
                        } else {
                            // The item and user ids come from the launching Intent rather than
                            // from preferences, so the caller must supply both.
                            mmap.put("id", data.getStringExtra("id"));
                            mmap.put("uid", data.getStringExtra("uid"));
                            mmap.put("tel", t);
                            mmap.put("intro", a);
                            mmap.put("name", n);
                            mmap.put("type", "dui");
                            HttpUtil.post(url, mmap, new HttpUtil.HttpListener() {
                                @Override
                                public void onFinish(String result) {
                                    // The callback is handled off the UI thread, so both branches
                                    // post their toast through runOnUiThread. finish runs only on
                                    // success, which keeps the entered details on screen after a
                                    // failed exchange.
                                    String code = JsonUtil.JsonForString(result, "code");
                                    if (code.equals("1")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(PayActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        });
                                    } else {
                                        // Declared final so the Runnable below can capture it.
                                        final String msg = JsonUtil.JsonForString(result, "msg");
                                        // Toasts must be shown on the UI thread
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(PayActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });


                        }

                    }
                }
            }
        });
    }

}
