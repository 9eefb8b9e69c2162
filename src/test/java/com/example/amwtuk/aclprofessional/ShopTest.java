/*
 * Checks the points shop: the earn rules screen, the goods lists reached from two entries, the
 * goods' details and the order form, comparing each with the JSON that fetch returns. details
 * starts DetailsActivity with the extras a shop row sends. orderForm goes on from there to
 * PayActivity, which needs registerAndLogin first, because logged out the exchange tap opens
 * PersonalActivity instead. The order tests rely on goods 1 costing more than a new account holds
 * and goods 0 fitting within it.
 */
package com.example.amwtuk.aclprofessional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.amwtuk.aclprofessional.Activity.DetailsActivity;
import com.example.amwtuk.aclprofessional.Activity.EarnIntegralActivity;
import com.example.amwtuk.aclprofessional.Activity.IntergralExchangeActivity;
import com.example.amwtuk.aclprofessional.Activity.PayActivity;
import com.example.amwtuk.aclprofessional.Activity.PersonalActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShopTest extends AppTest {

    private static JSONObject goods(int index) throws Exception {
        // The goods at this index on the shop's first page, read from the data array.
        return new JSONObject(fetch("/m/points/jfgoos-json.php?page=")).getJSONArray("data").getJSONObject(index);
    }

    /** The goods' details, started with the extras that the shop's rows send. */
    private static DetailsActivity details(JSONObject goods) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("commodity_id", goods.optString("id"))
                .putExtra("commodity_image", "http://a.points-server.example" + goods.optString("pic"))
                .putExtra("commodity_name", goods.optString("title"))
                .putExtra("commodity_intergral", goods.optString("view"));
        return (DetailsActivity) start(intent);
    }

    /** The order form, as the goods' details open it for the logged-in user. */
    private static Activity orderForm(JSONObject goods) throws Exception {
        DetailsActivity details = details(goods);
        // Must follow registerAndLogin, or nextStarted finds PersonalActivity instead of
        // PayActivity.
        click(details, R.id.details_exchange);
        return start(nextStarted(details, PayActivity.class));
    }

    @Test
    public void earnShowsTheServersThreeRules() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.earn);
        Activity earn = start(nextStarted(main, EarnIntegralActivity.class));
        JSONObject rules = new JSONObject(fetch("/m/shop/how-json.php")).getJSONObject("data");
        // The field reads 3. followed by the rule, and that prefix is three characters, so a
        // longer text means the rule has arrived.
        waitUntil(() -> text(earn.getWindow().getDecorView(), R.id.earn_collection).length() > 3);
        View root = earn.getWindow().getDecorView();
        assertEquals("1. " + rules.getString("reg-jifen"), text(root, R.id.earn_register));
        assertEquals("2. " + rules.getString("pl-jifen"), text(root, R.id.earn_comment));
        assertEquals("3. " + rules.getString("sc-jifen"), text(root, R.id.earn_collection));
    }

    /** Checks each row against the server's goods, taps the second and checks what it opens. */
    private static void goodsOpenTheirDetails(Activity host, int listId) throws Exception {
        JSONArray goods = new JSONObject(fetch("/m/points/jfgoos-json.php?page=")).getJSONArray("data");
        RecyclerView list = rows(host.getWindow().getDecorView(), listId);
        // One row per goods entry, in the server's order.
        assertEquals(goods.length(), list.getAdapter().getItemCount());
        for (int i = 0; i < goods.length(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(goods.getJSONObject(i).getString("title"), text(row, R.id.commoditylist_name));
            assertEquals(goods.getJSONObject(i).getString("view") + "积分", text(row, R.id.commoditylist_integral));
        }
        // The second row, index 1, is tapped, and its extras are checked against the second entry.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextStarted(host, DetailsActivity.class);
        JSONObject second = goods.getJSONObject(1);
        assertEquals(second.getString("id"), intent.getStringExtra("commodity_id"));
        // Any host may precede the pic path, so only the path is pinned.
        assertTrue(intent.getStringExtra("commodity_image").matches("http://[^/]+" + second.getString("pic")));
        assertEquals(second.getString("title"), intent.getStringExtra("commodity_name"));
        assertEquals(second.getString("view"), intent.getStringExtra("commodity_intergral"));
    }

    @Test
    public void bothShopEntriesListTheGoodsAndOpenTheTappedOnesDetails() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The standalone exchange screen and the main tab's exchange tab must list the same goods
        // and open their details the same way.
        click(main, R.id.exchange);
        goodsOpenTheirDetails(start(nextStarted(main, IntergralExchangeActivity.class)), R.id.exchange_recycler);
        click(main, R.id.exchange_tv);
        goodsOpenTheirDetails(main, R.id.exchange_recyclerview);
    }

    @Test
    public void detailsShowTheGoodsAndExchangeOpensLoginOrTheOrderForm() throws Exception {
        JSONObject goods = goods(1);
        JSONObject info = new JSONObject(fetch("/m/shop/v-json.php?id=" + goods.getString("id")))
                .getJSONObject("data").getJSONObject("proinfo");
        DetailsActivity details = details(goods);
        View root = details.getWindow().getDecorView();
        // The content comes from the goods' own details request, so the wait lasts until it
        // replaces whatever the screen showed first.
        waitUntil(() -> info.getString("content").equals(text(root, R.id.details_content)));
        assertEquals(info.getString("title"), text(root, R.id.details_title));
        assertEquals(info.getString("view") + "积分", text(root, R.id.details_integral));
        click(details, R.id.details_exchange);
        // Logged out, the exchange tap must open PersonalActivity.
        nextStarted(details, PersonalActivity.class);

        registerAndLogin();
        click(details, R.id.details_exchange);
        Intent order = nextStarted(details, PayActivity.class);
        String uid = RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE)
                .getString("uid", "");
        // The uid must be non-empty so that the equality check below proves it was passed on.
        assertFalse(uid.isEmpty());
        assertEquals(uid, order.getStringExtra("uid"));
        assertEquals(goods.getString("id"), order.getStringExtra("id"));
        assertEquals(goods.getString("view"), order.getStringExtra("intergral"));
        assertEquals(goods.getString("title"), order.getStringExtra("name"));
    }

    @Test
    public void orderFormRefusesMissingFieldsAndGoodsBeyondThePoints() throws Exception {
        registerAndLogin();
        Activity pay = orderForm(goods(1));
        click(pay, R.id.pay_button);
        // The form checks in order: the name, then an eleven-digit phone (the ten-digit one is
        // refused), then the address, and last the points.
        waitForToast("请填写姓名");
        type(pay, R.id.pay_name, "张三");
        type(pay, R.id.pay_tell, "1380013800");
        click(pay, R.id.pay_button);
        waitForToast("请填写正确手机号");
        type(pay, R.id.pay_tell, "13800138000");
        click(pay, R.id.pay_button);
        waitForToast("请填写收货地址");
        type(pay, R.id.pay_add, "北京市海淀区1号");
        click(pay, R.id.pay_button);
        waitForToast("积分不足");
        // A refused order must leave the form open.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void orderWithinThePointsSucceedsAndCloses() throws Exception {
        registerAndLogin();
        // Goods 0 fits a new account's points, so the exchange succeeds and the form finishes.
        Activity pay = orderForm(goods(0));
        type(pay, R.id.pay_name, "张三");
        type(pay, R.id.pay_tell, "13800138000");
        type(pay, R.id.pay_add, "北京市海淀区1号");
        click(pay, R.id.pay_button);
        waitForToast("兑换成功");
        assertTrue(pay.isFinishing());
    }
}
