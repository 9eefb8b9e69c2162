/*
 * Checks the news tab and NewsDetailsActivity against the JSON from the news endpoints: the
 * category and item titles, filtering by a category, the extras an item's tap sends, and the
 * details screen's content, comments and favourites. details starts the screen with the same
 * extras the tab sends, so the details tests skip the tab. comments turns the comment rows into
 * text for comparison with the server's list. Logged-out taps must open PersonalActivity before
 * registerAndLogin makes the same taps succeed.
 */
package com.example.amwtuk.aclprofessional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.amwtuk.aclprofessional.Activity.NewsDetailsActivity;
import com.example.amwtuk.aclprofessional.Activity.PersonalActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends AppTest {

    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Reads the holders the list has laid out, so every position must have one when this
            // runs.
            texts.add(text(list.findViewHolderForAdapterPosition(i).itemView, textId));
        }
        return texts;
    }

    private static List<String> titles(JSONArray items) throws Exception {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            // Categories and news items both carry their label under title, so this serves both
            // arrays.
            titles.add(items.getJSONObject(i).getString("title"));
        }
        return titles;
    }

    @Test
    public void newsTabShowsCategoriesFiltersByOneAndOpensANewsItem() throws Exception {
        JSONObject all = new JSONObject(fetch("/m/points/news-json.php?page=1"));
        // Category index 1 is the one the test taps, and its own list is fetched with its cid to
        // give the filtered titles.
        JSONObject cate = all.getJSONArray("cate").getJSONObject(1);
        JSONArray own = new JSONObject(fetch("/m/points/news-json.php?page=1&cid=" + cate.getString("cid")))
                .getJSONArray("title");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.record_tv);
        View root = main.getWindow().getDecorView();
        RecyclerView categories = rows(root, R.id.newsinfor_title);
        RecyclerView news = rows(root, R.id.newsinfor_content);
        assertEquals(titles(all.getJSONArray("cate")), texts(categories, R.id.infomation_type));
        assertEquals(titles(all.getJSONArray("title")), texts(news, R.id.infomation_title));

        // The tab is expected to set a new adapter after the tap, so the wait compares adapter
        // identity with the old one; rows then settles the new list before its texts are read.
        RecyclerView.Adapter<?> before = news.getAdapter();
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> news.getAdapter() != before);
        rows(root, R.id.newsinfor_content);
        assertEquals(titles(own), texts(news, R.id.infomation_title));

        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = nextStarted(main, NewsDetailsActivity.class);
        // The tapped item's id, title and content must travel as newsid, title and html.
        assertEquals(own.getJSONObject(0).getString("id"), intent.getStringExtra("newsid"));
        assertEquals(own.getJSONObject(0).getString("title"), intent.getStringExtra("title"));
        assertEquals(own.getJSONObject(0).getString("content"), intent.getStringExtra("html"));
    }

    /** The details of the news item, started with the extras that the news tab sends. */
    private static NewsDetailsActivity details(JSONObject item) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class)
                .putExtra("newsid", item.optString("id"))
                .putExtra("title", item.optString("title"))
                .putExtra("html", item.optString("content"));
        return (NewsDetailsActivity) start(intent);
    }

    private static JSONObject newsItem(int index) throws Exception {
        return new JSONObject(fetch("/m/points/news-json.php?page=1")).getJSONArray("title").getJSONObject(index);
    }

    private static List<String> comments(Activity details) {
        ListAdapter adapter = ((ListView) details.findViewById(R.id.newsdetails_listview)).getAdapter();
        List<String> comments = new ArrayList<>();
        // Before the comments load the list has no adapter; the null check then yields an empty
        // list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            comments.add(text(adapter.getView(i, null, null), R.id.newspl_content));
        }
        return comments;
    }

    @Test
    public void newsDetailsGateFavouriteAndCommentWhenLoggedOutAndServeWhoLogsInThen() throws Exception {
        JSONObject item = newsItem(0);
        NewsDetailsActivity details = details(item);
        assertEquals(item.getString("title"), text(details.getWindow().getDecorView(), R.id.newsdetails_title));
        String page = shadowOf((WebView) details.findViewById(R.id.news_webview)).getLastLoadDataWithBaseURL().data;
        String content = item.getString("content");
        // Only the content before the first <img is compared, so the check holds whatever the page
        // does from the first image on.
        assertTrue(page, page.startsWith(content.substring(0, content.indexOf("<img"))));
        for (int id : new int[] {R.id.newsdetails_collection, R.id.pl_hand}) {
            // Favourite and comment are both gated: each must toast and open PersonalActivity.
            click(details, id);
            waitForToast("请先登录");
            nextStarted(details, PersonalActivity.class);
        }
        registerAndLogin();
        // The same details screen, started while logged out, is tapped after login, so it must
        // read the login when the tap happens.
        click(details, R.id.newsdetails_collection);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(isFavourite(item));
    }

    /** Whether the server holds the item among the favourites of the user who is logged in. */
    private static boolean isFavourite(JSONObject item) throws Exception {
        String uid = RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE)
                .getString("uid", "");
        // A plain text search of the favourites response for the item's newsId pair.
        return fetch("/m/sc_json.php?id=" + uid).contains("\"newsId\":\"" + item.getString("id") + "\"");
    }

    @Test
    public void loggedInUserCommentsAndFavouritesANewsItem() throws Exception {
        registerAndLogin();
        JSONObject item = newsItem(2);
        NewsDetailsActivity details = details(item);
        click(details, R.id.pl_hand);
        waitForToast("评论内容不能为空");
        // The nanoTime suffix makes the text unique, so contains only matches this comment; the +,
        // = and & must reach the server and come back unchanged.
        String said = "写得好 1+1=2 & " + System.nanoTime();
        type(details, R.id.pl_content, said);
        click(details, R.id.pl_hand);
        waitUntil(() -> comments(details).contains("内容: " + said));

        List<String> server = new ArrayList<>();
        // Each server comment is given the 内容 prefix that the rows show.
        JSONArray list = new JSONObject(fetch("/m/pl_json.php?id=" + item.getString("id"))).getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            server.add("内容: " + list.getJSONObject(i).getString("content"));
        }
        NewsDetailsActivity again = details(item);
        // A fresh details screen must show exactly the server's comments, in the server's order.
        waitUntil(() -> server.equals(comments(again)));

        click(again, R.id.newsdetails_collection);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(isFavourite(item));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("收藏成功"));
    }
}
