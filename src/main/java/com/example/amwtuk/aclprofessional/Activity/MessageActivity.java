/*
 * A full-screen page with its action bar hidden, whose only behavior of its own is closing when
 * the message_rt view is tapped.
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.amwtuk.aclprofessional.R;

public class MessageActivity extends AppCompatActivity {
    private TextView rt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        rt = findViewById(R.id.message_rt);
        // Finishes without calling setResult, so a caller that started this page for a result gets
        // RESULT_CANCELED.
        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
