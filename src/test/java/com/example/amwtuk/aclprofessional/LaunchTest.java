package com.example.amwtuk.aclprofessional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.example.amwtuk.aclprofessional.Activity.WelcomActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;

public class LaunchTest extends AppTest {

    /** Starts the launcher, waits until it has read the start page, then lets its 5 seconds pass. */
    private WelcomActivity launch(String startPage) throws Exception {
        WelcomActivity welcome = start(WelcomActivity.class);
        Field jump = WelcomActivity.class.getDeclaredField("jump");
        jump.setAccessible(true);
        waitUntil(() -> startPage.equals(jump.get(welcome)));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return welcome;
    }

    @Test
    public void launcherOpensTheMainScreenWhenTheStartPageSays1() throws Exception {
        WelcomActivity welcome = launch("1");
        nextStarted(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void launcherOpensTheUrlThatTheStartPageNames() throws Exception {
        String page = "http://promo.example/page.html?a=1&b=2";
        server.setStartPage(page);
        try {
            WelcomActivity welcome = launch(page);
            Intent intent = nextStarted(welcome, Main2Activity.class);
            assertEquals(page, intent.getStringExtra("url"));
            WebView web = (WebView) start(intent).findViewById(R.id.main2_webview);
            assertEquals(page, shadowOf(web).getLastLoadedUrl());
        } finally {
            server.setStartPage("1");
        }
    }
}
