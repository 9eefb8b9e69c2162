/*
 * Splash screen that starts push messaging, then picks which screen to open after five seconds. A
 * background thread fetches an HTML page with Jsoup and stores the text of string tags inside
 * plist elements in jump. The delayed handler message calls getHome on the main thread. While jump
 * is still "1", getHome opens MainActivity; otherwise it opens Main2Activity with jump as the
 * "url" extra. A slow or failed fetch leaves the default in place.
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.example.amwtuk.aclprofessional.Main2Activity;
import com.example.amwtuk.aclprofessional.MainActivity;
import com.example.amwtuk.aclprofessional.R;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WelcomActivity extends AppCompatActivity {

    // "1" means no remote target was received: open MainActivity
    private String jump="1";
    private getUrlListener listener;
    /**
     * Created on the main thread without a Looper argument, so handleMessage, and thus getHome,
     * runs on that thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg){
            getHome();
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();
        ready();
        handler.sendEmptyMessageDelayed(0,5000);
}

    @Override
    protected void onDestroy() {
        // Drops the pending five-second message so getHome does not start a screen after this
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    private void ready(){
        openWeb();
        // The listener is set only after openWeb has started the thread, and its getUrl does
        // nothing with the value.
        setListener(new getUrlListener() {
            @Override
            public void getUrl(String s) {
            }
        });
    }
    private interface getUrlListener{
        void getUrl(String s);
    }
    private void openWeb() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Document document = Jsoup.connect("http://app-config.example/v15/1.html").get();
                    Elements elements = document.select("body plist");
                    for (Element element : elements) {
                        // Each plist overwrites jump, so the last one wins; text() joins several
                        // string tags with spaces.
                        jump=element.getElementsByTag("string").text();
                    }
                    listener.getUrl(jump);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }
    private void setListener(getUrlListener l){
        listener=l;
    }

    public void getHome(){
        if (jump.equals("1")){
            Intent mIntent=new Intent(WelcomActivity.this,MainActivity.class);
            startActivity(mIntent);
        }
        else{
            Intent mIntent=new Intent(WelcomActivity.this,Main2Activity.class);
            mIntent.putExtra("url", jump);
            startActivity(mIntent);
        }
        finish();
    }

}
