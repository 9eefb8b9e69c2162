/*
 * Login screen. The land button checks that account and password are non-empty, shows a LandDialog
 * and sends both as query parameters in a GET to the login endpoint. A reply "code" of "1" stores
 * name, password, uid and integral in the userData preferences and closes the screen. Other
 * screens read that store for the user id and take its file as the sign of a login. A code of "0"
 * reports a wrong password. Network errors dismiss the dialog with a toast. The register link
 * opens RegisterActivity, and touches on the background hide the keyboard.
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;
import com.example.amwtuk.aclprofessional.ui.LandDialog;

public class PersonalActivity extends AppCompatActivity {
    private static final String TAG = "Personal";
    private EditText accounts, password;
    private Button land;
    private TextView rg;
    private TextView rt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        accounts = findViewById(R.id.accounts);
        password = findViewById(R.id.password);
        land = findViewById(R.id.land);
        rg = findViewById(R.id.personal_register);
        rt = findViewById(R.id.personal_rt);
        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        land.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declared final so the callback and its Runnable can store them after a
                // successful login.
                final String acco = accounts.getText().toString();
                final String pass = password.getText().toString();
                // Account is checked before password, but either empty field shows the same toast.
                if (acco == null || acco.equals("")) {
                    Toast.makeText(PersonalActivity.this, "帐号/密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (pass == null || pass.equals("")) {
                        Toast.makeText(PersonalActivity.this, "帐号/密码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // Outside taps cannot dismiss the dialog, so it stays until the reply or
                        // error handler dismisses it.
                        final Dialog dialog = new LandDialog(PersonalActivity.this, R.style.dialog);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        // Uri.encode keeps user input from breaking the query string. For example,
                        // the account "a&b c" is sent as a%26b%20c, so the & is not read as the
                        // start of a new parameter.
                        String URL = "http://backend.example/m/loginjson.php?name=" + Uri.encode(acco)
                                + "&password=" + Uri.encode(pass);
                        HttpUtil.get(URL, new HttpUtil.HttpListener() {
                            @Override
                            public void onFinish(String result) {
                                // Parsed on the callback thread. The toasts, preference writes and
                                // dialog dismissal all happen inside the Runnable on the UI
                                // thread.
                                String request = JsonUtil.JsonForString(result, "code");
                                Log.d(TAG, result);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (request.equals("1")) {
                                            Toast.makeText(PersonalActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                                            SharedPreferences.Editor editor = getSharedPreferences("userData", MODE_PRIVATE).edit();
                                            editor.putString("name", acco);
                                            editor.putString("pass", pass);
                                            // uid and jf are read from the same reply; jf is
                                            // stored as an int under "integral".
                                            editor.putString("uid", JsonUtil.JsonForString(result, "uid"));
                                            editor.putInt("integral", JsonUtil.JsonForInt(result, "jf"));
                                            // This write to the userData store is what
                                            // NewsDetailsActivity later detects as the
                                            // userData.xml file.
                                            editor.apply();
                                            // The dialog is dismissed before finish so it does not
                                            // outlive the activity's window.
                                            dialog.dismiss();
                                            finish();
                                        } else if (request.equals("0")) {
                                            Toast.makeText(PersonalActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(Exception e) {
                                // Errors are also reported off the UI thread, so the toast and
                                // dismissal are posted.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(PersonalActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });


                    }
                }

            }
        });
        rg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent rgs = new Intent(PersonalActivity.this, RegisterActivity.class);
                startActivity(rgs);
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes arrive here and hide the keyboard for both fields
        // before the default handling runs.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(accounts.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(password.getWindowToken(), 0);   //强制隐藏键盘
        return super.onTouchEvent(event);
    }

}
