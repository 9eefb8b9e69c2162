/*
 * Shows one fixed remote chart page in a WebView, with JavaScript, pop-up windows, wide viewport
 * zooming and DOM storage enabled.
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.amwtuk.aclprofessional.R;

public class ChartActivity extends AppCompatActivity {

    private WebView mweb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        mweb = findViewById(R.id.c);
        mweb.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URLs to an external browser.
        mweb.setWebViewClient(new WebViewClient());
        mweb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
        mweb.getSettings().setSupportZoom(true);//是否可以缩放，默认true
        mweb.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式。让WebView支持双击缩放
        mweb.getSettings().setLoadWithOverviewMode(true);//和setUseWideViewPort(Boolean )一起使用，让WebView适应屏幕的显示宽度
        mweb.getSettings().setDomStorageEnabled(true);//是否开启本地DOM存储，默认为false
        mweb.setVerticalScrollBarEnabled(false); // 右侧的滚动条

        // 访问路径
        mweb.loadUrl("http://lottery-app.example/m/lottery.html");
    }
}
