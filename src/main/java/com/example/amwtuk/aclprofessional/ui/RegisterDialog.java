package com.example.amwtuk.aclprofessional.ui;

import android.content.Context;

/**
 * Shown while the register request runs.
 */
public class RegisterDialog extends LoadingDialog {
    public RegisterDialog(Context context, int theme) {
        super(context, theme, "注册中...");
    }
}
