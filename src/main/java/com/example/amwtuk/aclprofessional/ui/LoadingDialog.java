/*
 * A themed Dialog whose dialog_loading layout carries a caption. The public constructor uses a
 * default text, and the protected one lets subclasses pass their own.
 */
package com.example.amwtuk.aclprofessional.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.example.amwtuk.aclprofessional.R;

/**
 * A progress mark and a word, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    private String word;

    public LoadingDialog(Context context, int theme) {
        this(context, theme, "加载中...");
    }

    protected LoadingDialog(Context context, int theme, String word) {
        super(context, theme);
        this.word = word;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caption is applied here, in onCreate, because dialog_text exists only once the
        // layout has been set when the dialog is first created.
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.dialog_text)).setText(word);
    }
}
