/*
 * Registers a new account. The register button's listener checks the three text fields, shows a
 * RegisterDialog, and sends the account name and password as URL-encoded query parameters of a GET
 * through HttpUtil. Both callbacks switch to the UI thread to dismiss the dialog and report the
 * outcome with a Toast. Success closes the activity, a server rejection shows the server's msg,
 * and a network error shows a fixed failure message.
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.app.Dialog;
import android.net.Uri;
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
import com.example.amwtuk.aclprofessional.ui.RegisterDialog;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Three inputs: the account name, the password, and the confirmation that must match the
     * password.
     */
    private EditText accounts;
    private EditText password;
    private EditText passwords;
    private TextView backButton;
    private Button register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        ActionBar actionBar = getSupportActionBar();
        //隐藏标题栏
        actionBar.hide();

        backButton=findViewById(R.id.register_rt);
        accounts = findViewById(R.id.register_accounts);
        password = findViewById(R.id.register_password);
        passwords = findViewById(R.id.register_passwords);
        register=findViewById(R.id.register);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String acco=accounts.getText().toString();
                String pass=password.getText().toString();
                String passs=passwords.getText().toString();

                // Checks run in a fixed order and only the first failure is reported: a password
                // mismatch first, then an empty account, then an empty password. Nothing is sent
                // until all of them pass.
                if(pass.equals(passs)) {
                    if(acco!=null && !acco.equals("")) {
                        if (pass != null && !pass.equals("")) {
                            if (passs != null && !passs.equals("")) {
                                // The dialog cannot be closed by touching outside it. It stays up
                                // until one of the two callbacks dismisses it.
                                final Dialog dialog=new RegisterDialog(RegisterActivity.this, R.style.dialog);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();

                                // Uri.encode percent-escapes each value, so characters such as &
                                // or = in the name or password cannot split the query string.
                                String url="http://a.lottery.example/m/regjson.php?name="+Uri.encode(acco)+"&password="+Uri.encode(pass);
                                HttpUtil.get(url, new HttpUtil.HttpListener() {
                                    @Override
                                    public void onFinish(final String result) {
                                        // Both fields are read before posting to the UI thread.
                                        // They are final so the Runnable can capture them.
                                        final String code=JsonUtil.JsonForString(result,"code");
                                        final String msg=JsonUtil.JsonForString(result,"msg");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // dismiss runs first, so the dialog closes before
                                                // either message is shown.
                                                dialog.dismiss();
                                                // Only the code string "1" counts as success and
                                                // closes the screen. Any other code shows the
                                                // server's msg and keeps the form open for another
                                                // try.
                                                if(code.equals("1")) {
                                                    Toast.makeText(RegisterActivity.this,"注册成功",Toast.LENGTH_SHORT).show();
                                                    finish();
                                                }else {
                                                    Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                                Toast.makeText(RegisterActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                });
                            } else {
                                Toast.makeText(RegisterActivity.this,"请输入确认密码",Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(RegisterActivity.this,"请输入登陆密码",Toast.LENGTH_SHORT).show();

                        }
                    }else{
                        Toast.makeText(RegisterActivity.this,"请输入登陆帐号",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(RegisterActivity.this,"两次密码输入不一致",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
