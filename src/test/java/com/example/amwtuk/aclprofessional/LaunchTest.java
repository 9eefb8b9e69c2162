/*
 * Checks what the launcher does with the start page the shared test server serves, and that each
 * bottom tab of the main screen swaps in its fragment. The launch helper reads WelcomActivity's
 * private jump field by reflection to learn that the page has arrived. It then advances the main
 * looper's clock by five seconds so the delayed step fires. A test that changes the server's start
 * page sets it back to 1 in a finally block, because every test uses the same server.
 */
package com.example.amwtuk.aclprofessional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.example.amwtuk.aclprofessional.Activity.WelcomActivity;
import com.example.amwtuk.aclprofessional.Fragment.IntegralExchangeFragment;
import com.example.amwtuk.aclprofessional.Fragment.MainFragment;
import com.example.amwtuk.aclprofessional.Fragment.MemberFragment;
import com.example.amwtuk.aclprofessional.Fragment.NewsFragment;
import com.example.amwtuk.aclprofessional.Fragment.PrizeFragment;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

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
        // A URL with a query string checks that the address reaches the WebView unchanged, passing
        // from the server through the intent extra.
        String page = "http://promo.example/page.html?a=1&b=2";
        server.setStartPage(page);
        try {
            WelcomActivity welcome = launch(page);
            Intent intent = nextStarted(welcome, Main2Activity.class);
            assertEquals(page, intent.getStringExtra("url"));
            // Starting the captured intent as it is runs Main2Activity with exactly the extras the
            // launcher put in.
            WebView web = (WebView) start(intent).findViewById(R.id.main2_webview);
            assertEquals(page, shadowOf(web).getLastLoadedUrl());
        } finally {
            server.setStartPage("1");
        }
    }

    @Test
    public void bottomTabsShowTheirFragmentsAndBackAsksTwice() throws Exception {
        MainActivity main = start(MainActivity.class);
        int[] tabs = {R.id.exchange_tv, R.id.prize_tv, R.id.record_tv, R.id.my_tv, R.id.head_tv};
        Class<?>[] shown = {IntegralExchangeFragment.class, PrizeFragment.class, NewsFragment.class,
                MemberFragment.class, MainFragment.class};
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_framelayout) instanceof MainFragment);
        // Tabs are clicked in this order, and each click must leave the matching class in
        // main_framelayout. head_tv comes last, so the return to MainFragment is checked too.
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertEquals(shown[i], main.getSupportFragmentManager().findFragmentById(R.id.main_framelayout).getClass());
        }
        // One back press must only warn and not finish, so the activity is still open after the
        // toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
