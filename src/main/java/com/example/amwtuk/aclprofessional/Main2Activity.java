/*
 * Fills its layout with one WebView and loads into it the address read from the starting intent,
 * with the action bar hidden.
 */
package com.example.amwtuk.aclprofessional;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page that the start page names, handed in as the extra "url".
 */
public class Main2Activity extends AppCompatActivity {

    private WebView mweb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        mweb = findViewById(R.id.main2_webview);
        mweb.getSettings().setJavaScriptEnabled(true);
        mweb.getSettings().setDomStorageEnabled(true);
        // With a plain WebViewClient set, links the page follows load inside this WebView instead
        // of being handed to another app.
        mweb.setWebViewClient(new WebViewClient());
        mweb.loadUrl(getIntent().getStringExtra("url"));
    }
}
