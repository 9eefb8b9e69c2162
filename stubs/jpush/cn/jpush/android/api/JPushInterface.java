package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the push service SDK, which no registry here serves: it keeps the two calls that
 * the app makes at its start and connects to no push service, so no push message ever arrives.
 */
public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
