/*
 * Tests the member features reached from MainActivity and the screens they open: daily sign-in,
 * the lucky draw, the member tab's record lists, password change, registration, feedback and
 * messages. Outcomes are read from toasts, dialogs, started intents and finishing state. Gated
 * entries are tapped logged out first, which must show a toast and start PersonalActivity, and are
 * tapped again after registerAndLogin. memberTab and record chain the taps the way a user reaches
 * each screen, and row requires each record list to hold exactly one entry.
 */
package com.example.amwtuk.aclprofessional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.amwtuk.aclprofessional.Activity.CollectionActivity;
import com.example.amwtuk.aclprofessional.Activity.ExchangeRecordActivity;
import com.example.amwtuk.aclprofessional.Activity.LuckActivity;
import com.example.amwtuk.aclprofessional.Activity.MessageActivity;
import com.example.amwtuk.aclprofessional.Activity.NewsDetailsActivity;
import com.example.amwtuk.aclprofessional.Activity.OpinionActivity;
import com.example.amwtuk.aclprofessional.Activity.PasswordModifyActivity;
import com.example.amwtuk.aclprofessional.Activity.PayActivity;
import com.example.amwtuk.aclprofessional.Activity.PersonalActivity;
import com.example.amwtuk.aclprofessional.Activity.PrizeRecordActivity;
import com.example.amwtuk.aclprofessional.Activity.RegisterActivity;
import com.example.amwtuk.aclprofessional.Activity.SignRecordActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MemberTest extends AppTest {

    private static MainActivity memberTab() {
        // Starts MainActivity and switches to the member tab by tapping my_tv; tests call it again
        // after login or logout to get a tab that reads the changed state.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.my_tv);
        return main;
    }

    /** The list that the record screen, opened from the member tab, fills from the server. */
    private static ListView record(MainActivity main, int entry, Class<?> screen, int list) throws Exception {
        // The entry must be on the member tab, so callers switch to it first; the list is taken
        // from the started screen once adapted finds it.
        click(main, entry);
        return adapted(start(nextStarted(main, screen)), list);
    }

    @Test
    public void signInIsGatedAndGivesPointsOnceADay() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The same entry is tapped on both sides of registerAndLogin. Logged out, it must toast
        // and open PersonalActivity; logged in, it must sign.
        click(main, R.id.sign);
        waitForToast("请先登录");
        nextStarted(main, PersonalActivity.class);
        registerAndLogin();
        click(main, R.id.sign);
        assertEquals("签到成功，获得10积分", waitForDialog());
        // A second sign on the same day must be refused with the already-signed dialog instead of
        // granting another 10 points.
        click(main, R.id.sign);
        assertEquals("今天已经签到过了", waitForDialog());
    }

    @Test
    public void luckyDrawIsGatedAndShowsTheServersAnswer() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.prize);
        waitForToast("请先登录");
        nextStarted(main, PersonalActivity.class);
        registerAndLogin();
        click(main, R.id.prize);
        Activity luck = start(nextStarted(main, LuckActivity.class));
        click(luck, R.id.turn_on);
        String answer = waitForDialog();
        // The draw's outcome is not fixed, so either a win text or the no-win text passes.
        assertTrue(answer, answer.startsWith("恭喜您抽中") || answer.equals("很遗憾，没有中奖"));
    }

    @Test
    public void memberTabShowsTheUserAndLogsOut() throws Exception {
        MainActivity main = memberTab();
        assertEquals("登陆", text(main, R.id.getout));
        String name = registerAndLogin();
        // The tab is started again after login so that it shows the logged-in user; tab is an
        // effectively final copy of main, because main is reassigned and the lambda can only
        // capture a final variable.
        main = memberTab();
        MainActivity tab = main;
        // The freshly registered account is expected to show 100 points once the tab has loaded
        // them.
        waitUntil(() -> text(tab, R.id.member_integral).equals("100"));
        assertEquals(name, text(main, R.id.member_id));
        assertEquals("退出", text(main, R.id.getout));
        click(main, R.id.getout);
        assertEquals("是否要退出登陆", waitForDialog());
        // Once waitForDialog returns, the stored login state must be gone, the tab must show the
        // logged-out button and an empty id, and a record entry must be gated again.
        assertFalse(loginState().exists());
        assertEquals("登陆", text(main, R.id.getout));
        assertEquals("", text(main, R.id.member_id));
        click(main, R.id.member_collection);
        waitForToast("请先登录");
        nextStarted(main, PersonalActivity.class);
    }

    @Test
    public void memberRecordsAreGated() throws Exception {
        MainActivity main = memberTab();
        for (int entry : new int[] {R.id.member_collection, R.id.member_exchange, R.id.member_sign,
                R.id.member_prize}) {
            // Each of the four record entries must toast and open PersonalActivity when logged
            // out.
            click(main, entry);
            waitForToast("请先登录");
            nextStarted(main, PersonalActivity.class);
        }
        // The password entry also opens PersonalActivity when logged out, but no toast is checked
        // for it.
        click(main, R.id.member_passwordmodify);
        nextStarted(main, PersonalActivity.class);
    }

    @Test
    public void memberRecordsShowWhatTheUserDid() throws Exception {
        // Each action below leaves one record: a sign, an exchange, a favourite and a prize win.
        // row then requires exactly one entry in each list.
        registerAndLogin();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.sign);
        waitForDialog();
        // PayActivity is started directly with the extras the goods' details send, using the uid
        // that login stores in the userData preferences.
        Intent order = new Intent(main, PayActivity.class).putExtra("id", "1").putExtra("name", "充值卡")
                .putExtra("intergral", "100").putExtra("uid", main.getSharedPreferences("userData", 0)
                        .getString("uid", ""));
        Activity pay = start(order);
        type(pay, R.id.pay_name, "张三");
        type(pay, R.id.pay_tell, "13800000000");
        type(pay, R.id.pay_add, "北京市");
        click(pay, R.id.pay_button);
        // The form finishing is the sign that the order went through, so the exchange record
        // exists before it is read.
        waitUntil(pay::isFinishing);
        Activity news = start(new Intent(main, NewsDetailsActivity.class).putExtra("newsid", "1")
                .putExtra("title", "t").putExtra("html", "<p>x</p>"));
        click(news, R.id.newsdetails_collection);
        // Any toast counts as the favourite's answer here; its text is checked in the news tests.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        Activity luck = start(LuckActivity.class);
        String won = "";
        // Draws are repeated until a win, up to 40 tries, so that the prize record has an entry.
        for (int i = 0; i < 40 && !won.startsWith("恭喜您抽中"); i++) {
            click(luck, R.id.turn_on);
            won = waitForDialog();
        }
        click(main, R.id.my_tv);
        ListView signs = record(main, R.id.member_sign, SignRecordActivity.class, R.id.sign_listview);
        assertEquals("签到获得10积分", text(row(signs), R.id.sign_integral));
        ListView orders = record(main, R.id.member_exchange, ExchangeRecordActivity.class, R.id.exchangerecord_listview);
        // The expected line is the three fields typed on the form, joined as the exchange record
        // shows them.
        assertEquals("张三, 13800000000,  北京市", text(row(orders), R.id.exchangerecord_name));
        // The charge matches the 100 points passed as intergral.
        assertTrue(text(row(orders), R.id.exchangerecord_integral).startsWith("-100积分"));
        ListView favourites = record(main, R.id.member_collection, CollectionActivity.class, R.id.mycollection_listview);
        // The favourites row must show the title of the first item of news page 1.
        assertEquals(new JSONObject(fetch("/m/points/news-json.php?page=1")).getJSONArray("title")
                .getJSONObject(0).getString("title"), text(row(favourites), R.id.mycollection_title));
        ListView prizes = record(main, R.id.member_prize, PrizeRecordActivity.class, R.id.prizerecord_listview);
        // Removing every non-digit from the win dialog leaves the amount, which the prize row
        // shows between 获奖 and 积分.
        assertEquals("获奖" + won.replaceAll("\\D", "") + "积分", text(row(prizes), R.id.prize_integral));
    }

    @Test
    public void listsShowNoEntryWhenTheServersEntryLacksAField() throws Exception {
        // One body holds both a data array and a list array, each with an entry that lacks fields,
        // so each screen reads an incomplete entry whichever key it uses and must list nothing.
        answering("{\"data\":[{\"name\":\"张三\"}],\"list\":[{\"title\":\"t\"}]}", () -> {
            Activity[] screens = {start(ExchangeRecordActivity.class), start(CollectionActivity.class),
                    start(new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class)
                            .putExtra("newsid", "1").putExtra("title", "t").putExtra("html", "<p>x</p>"))};
            int[] lists = {R.id.exchangerecord_listview, R.id.mycollection_listview, R.id.newsdetails_listview};
            for (int i = 0; i < screens.length; i++) {
                assertEquals(0, ((ListView) adapted(screens[i], lists[i])).getAdapter().getCount());
            }
        });
    }

    private static View row(ListView list) {
        // Fails unless the list holds exactly one entry, then builds that entry's view fresh.
        assertEquals(1, list.getAdapter().getCount());
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void passwordChangeChecksTheNewOneAndTheOldOne() throws Exception {
        String name = registerAndLogin();
        MainActivity main = memberTab();
        click(main, R.id.member_passwordmodify);
        Activity modify = start(nextStarted(main, PasswordModifyActivity.class));
        // The screen's checks run in order: a mismatched confirmation is refused first, then a
        // wrong old password is refused with the screen left open, and only a correct one finishes
        // it.
        type(modify, R.id.old_password, "secret");
        type(modify, R.id.new_password, "better");
        type(modify, R.id.confirm_password, "bettor");
        click(modify, R.id.modify_password);
        waitForToast("两次密码不一致");
        type(modify, R.id.confirm_password, "better");
        type(modify, R.id.old_password, "guess");
        click(modify, R.id.modify_password);
        waitForToast("原密码错误");
        assertFalse(modify.isFinishing());
        type(modify, R.id.old_password, "secret");
        click(modify, R.id.modify_password);
        waitForToast("修改成功");
        assertTrue(modify.isFinishing());
        // A login request with the new password must answer code 1.
        assertEquals("1", new JSONObject(fetch("/m/loginjson.php?name=" + name + "&password=better"))
                .getString("code"));
        // back on the member tab, the points are read with the new password
        MainActivity tab = memberTab();
        waitUntil(() -> !text(tab, R.id.member_integral).isEmpty());
        assertEquals("100", text(tab, R.id.member_integral));
    }

    @Test
    public void registerRefusesMismatchEmptyFieldsAndATakenName() throws Exception {
        // The taken name is one whose registration has just succeeded.
        String taken = registerAndLogin();
        Activity register = start(RegisterActivity.class);
        // The checks fire in order: a mismatch before an empty account, and an empty password
        // before the name is checked for being taken. Each toast therefore needs the earlier
        // checks to pass first.
        type(register, R.id.register_password, "a");
        type(register, R.id.register_passwords, "b");
        click(register, R.id.register);
        waitForToast("两次密码输入不一致");
        type(register, R.id.register_passwords, "a");
        click(register, R.id.register);
        waitForToast("请输入登陆帐号");
        type(register, R.id.register_accounts, taken);
        type(register, R.id.register_password, "");
        type(register, R.id.register_passwords, "");
        click(register, R.id.register);
        waitForToast("请输入登陆密码");
        type(register, R.id.register_password, "a");
        type(register, R.id.register_passwords, "a");
        click(register, R.id.register);
        waitForToast("用户名已存在");
        assertFalse(register.isFinishing());
    }

    @Test
    public void feedbackNeedsQuestionAndContent() throws Exception {
        MainActivity main = memberTab();
        click(main, R.id.member_opinion);
        Activity opinion = start(nextStarted(main, OpinionActivity.class));
        // Question alone and content alone are each refused; only both together give the success
        // dialog and finish the screen.
        type(opinion, R.id.question_et, "问题");
        click(opinion, R.id.hand);
        waitForToast("请填写问题及内容");
        type(opinion, R.id.question_et, "");
        type(opinion, R.id.content_et, "内容");
        click(opinion, R.id.hand);
        waitForToast("请填写问题及内容");
        type(opinion, R.id.question_et, "问题");
        click(opinion, R.id.hand);
        assertEquals("提交成功", waitForDialog());
        assertTrue(opinion.isFinishing());
    }

    @Test
    public void messagesOpenFromTheMemberTabAndGoBack() throws Exception {
        MainActivity main = memberTab();
        click(main, R.id.member_message);
        Activity messages = start(nextStarted(main, MessageActivity.class));
        // The back control must finish the messages screen.
        click(messages, R.id.message_rt);
        assertTrue(messages.isFinishing());
    }
}
