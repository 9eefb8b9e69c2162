package com.example.amwtuk.aclprofessional.ui;

import android.content.Context;

/**
 * Shown while the login request runs.
 */
public class LandDialog extends LoadingDialog {
    public LandDialog(Context context, int theme) {
        super(context, theme, "登录中...");
    }
}
