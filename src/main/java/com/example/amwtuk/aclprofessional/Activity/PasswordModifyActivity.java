/*
 * Password change screen. The modify button reads the user id from the userData preferences,
 * checks that the new and confirm fields match, and posts id, old and new password to the server.
 * The reply's "msg" is shown as a toast. Only when it equals the success text is the new password
 * written back under "pass", the key PersonalActivity sets at login, and the screen closed.
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.content.SharedPreferences;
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

public class PasswordModifyActivity extends AppCompatActivity {
    private EditText old, news, confirm;
    private TextView rt;
    private Button modify;
    /**
     * Holds the server's message so that the UI-thread Runnable can read it after the network
     * callback returns.
     */
    private String end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwordmodify);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        old = findViewById(R.id.old_password);
        news = findViewById(R.id.new_password);
        confirm = findViewById(R.id.confirm_password);


        rt = findViewById(R.id.passwordmodify_rt);
        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordModifyActivity.this.finish();
            }
        });

        modify = findViewById(R.id.modify_password);
        modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> mmap = new HashMap<>();
                SharedPreferences pref = getSharedPreferences("userData",
                        MODE_PRIVATE);
                // If nobody has logged in, the "" default is what gets sent as id.
                String id = pref.getString("uid", "");
                String oldpass = old.getText().toString();
                String newpass = news.getText().toString();
                String confirmpass = confirm.getText().toString();
                // Only equality is compared: "abc1" and "abc1" pass, while "abc1" and "abc2"
                // trigger the mismatch toast. Two empty fields also compare equal.
                if (newpass.equals(confirmpass)) {
                    mmap.put("id", id);
                    mmap.put("old", oldpass);
                    mmap.put("newpass", newpass);
                    String url = "http://backend.example/m/points/uppas.php";
                    HttpUtil.post(url, mmap, new HttpUtil.HttpListener() {
                        @Override
                        public void onFinish(String result) {
                            end = JsonUtil.JsonForString(result, "msg");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PasswordModifyActivity.this, end, Toast.LENGTH_SHORT).show();
                                    // Must match the server's success message exactly. Any other
                                    // message is only toasted, and the screen stays open so the
                                    // user can retry.
                                    if (end.equals("修改成功")) {
                                        // Keeps the saved login credentials in step with the
                                        // server after the change succeeds.
                                        pref.edit().putString("pass", newpass).apply();
                                        finish();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                } else {
                    Toast.makeText(PasswordModifyActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
