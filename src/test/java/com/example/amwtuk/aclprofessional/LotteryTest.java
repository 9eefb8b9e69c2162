/*
 * Drives the lottery screens of MainActivity, CaitypeActivity and ChartActivity under Robolectric
 * and checks what they show against the JSON that fetch returns for the same request paths. Each
 * test starts a screen with AppTest's helpers and reads the expected draws with fetch. It then
 * gets the list through rows or adapted and compares the first row, or every row, field by field.
 * A tap is checked through nextStarted, which yields the intent the tap started, and start then
 * opens that intent so the next screen can be checked. The last two tests pass a fixed JSON body
 * to answering together with the checks to run under it, so the same screens are fed empty or
 * crafted draws.
 */
package com.example.amwtuk.aclprofessional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.amwtuk.aclprofessional.Activity.CaitypeActivity;
import com.example.amwtuk.aclprofessional.Activity.ChartActivity;
import com.example.amwtuk.aclprofessional.adapter.ImagePagerAdapter;
import com.example.amwtuk.aclprofessional.ui.LoadingDialog;
import com.example.amwtuk.aclprofessional.viewpager.AutoScrollViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LotteryTest extends AppTest {
    /** The draw results tab's games in its order, by the id that it hands CaitypeActivity. */
    private static final String[] GAMES =
            "qlc plw qxc ssq dlt xyft cqssc gdkl10 xync xjssc tjssc gd11x5 jsk3 fc3d pl3 shssl".split(" ");
    /** The games of the home grid's own history screens. */
    private static final String[] HOME_HISTORIES = "jsk3 pl3 cqssc xjssc gd11x5 gdklsf tjssc xyft xync".split(" ");
    /** The query of the history requests, as the app sends it. */
    private static final String HISTORY = "/getHistoryData.do?count=200&date=&t=0.20676375769598687";

    /**
     * After setup the test gives the pager a three-image adapter and idles the main looper. Five
     * seconds must move it one page, to 1. After pause, ten more seconds must leave it on page 1,
     * which shows that pausing the activity stops the turning.
     */
    @Test
    public void homeBannerTurnsWhileTheTabShowsAndStopsOnPause() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AutoScrollViewPager pager = controller.get().findViewById(R.id.autoviewpager);
        pager.setAdapter(new ImagePagerAdapter(controller.get(),
                Arrays.asList(R.drawable.img_banner1, R.drawable.ssq_logo, R.drawable.dlt_logo)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void homeHistoriesShowTheServersRows() throws Exception {
        MainActivity main = start(MainActivity.class);
        for (String game : HOME_HISTORIES) {
            // The home grid names this game gdklsf, but its history path uses gdkl10, so only the
            // fetch maps the name; the view ids and the screen class still use gdklsf.
            JSONArray rows = new JSONObject(fetch("/" + (game.equals("gdklsf") ? "gdkl10" : game) + HISTORY))
                    .getJSONArray("rows");
            JSONObject first = rows.getJSONObject(0);
            // A seven-digit term keeps digits 4 to 6 through substring(4, 7), and an eleven-digit
            // one keeps digits 8 to 10 through substring(8, 11); either way the stage is the last
            // three digits followed by 期.
            String term = first.getString("termNum");
            // pl3's issue is of the year (YYYYNNN), the others' of the day (YYYYMMDDNNN)
            firstRow(main, game, rows.length(), (term.length() == 7 ? term.substring(4, 7) : term.substring(8, 11))
                    + "期", first.getString("lotteryTime"), first.getString("n1"));
        }
    }

    @Test
    public void homeLotteryListsReadTheServersDrawsAtTheirOffsets() throws Exception {
        MainActivity main = start(MainActivity.class);
        for (String game : new String[] {"ssq", "dlt", "qlc"}) {
            JSONObject draws = new JSONObject(fetch("/lottery/?name=" + game + "&format=json"));
            // The first key in the object's iteration order is taken as the newest issue, and its
            // digits 4 to 6 become the stage.
            String issue = draws.keys().next();
            String number = draws.getJSONObject(issue).getString("number");
            // firstRow checks the count, stage, time and first ball, where the first ball is the
            // first two characters of number; qlc's row has eight number views and the others
            // seven, so the last ball is read from number8 or number7.
            View row = firstRow(main, game, draws.length(), issue.substring(4, 7) + "期",
                    draws.getJSONObject(issue).getString("dateline"), number.substring(0, 2));
            // the last number shown is the last of the draw (the blue ball, the special number)
            assertEquals(game, number.substring(number.length() - 2),
                    text(row, id(game + "_number" + (game.equals("qlc") ? 8 : 7))));
        }
    }

    @Test
    public void drawResultsTabShowsEachGamesLatestDrawAndOpensItsHistoryAndTheChart() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.prize_tv);
        // The tap must raise a LoadingDialog; rows is awaited before the dialog is checked to be
        // hidden, so that check comes after the load.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        JSONObject index = new JSONObject(fetch("/m/ajax/getindex.php"));
        RecyclerView list = rows(main.getWindow().getDecorView(), R.id.prizecenter_recyclerview);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(GAMES.length, list.getAdapter().getItemCount());
        for (int i = 0; i < GAMES.length; i++) {
            // The index keys plw's entry as pl5; every other game uses its own id.
            JSONObject latest = index.getJSONObject(GAMES[i].equals("plw") ? "pl5" : GAMES[i]);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // The stage reads 第, the period number, then 期, and the nested ball texts joined with
            // commas must equal awardNumbers exactly.
            assertEquals("第" + latest.getString("periodNumber") + "期", text(row, R.id.c_stage));
            assertEquals(latest.getString("awardNumbers"), String.join(",", numbers(row, R.id.prizecenter_recycler)));
            // Each row's tap must start CaitypeActivity with the game's id as caitype and the
            // row's shown name as caitypename, which is the pair history builds by hand.
            row.performClick();
            Intent intent = nextStarted(main, CaitypeActivity.class);
            assertEquals(GAMES[i], intent.getStringExtra("caitype"));
            assertEquals(text(row, R.id.c_name), intent.getStringExtra("caitypename"));
        }
        // The chart entry of the same tab must start ChartActivity.
        click(main, R.id.prize_chart);
        nextStarted(main, ChartActivity.class);
    }

    @Test
    public void gameHistoryShowsTheServersDrawsThroughEachParserFamily() throws Exception {
        // These five games are read from the issue-keyed lottery endpoint; the rest come from the
        // row arrays of the history endpoint. The two branches fill the same expected values.
        List<String> keyed = Arrays.asList("ssq", "dlt", "qlc", "qxc", "plw");
        for (String game : GAMES) {
            int count;
            String stage, time;
            List<String> numbers = new ArrayList<>();
            if (keyed.contains(game)) {
                JSONObject draws = new JSONObject(fetch("/lottery/?name=" + game + "&format=json"));
                String issue = draws.keys().next();
                count = draws.length();
                stage = issue.substring(4, 7) + "期";
                time = draws.getJSONObject(issue).getString("dateline");
                // one number a ball, whatever separates the draw's numbers
                numbers.addAll(Arrays.asList(draws.getJSONObject(issue).getString("number").split("\\D")));
            } else {
                JSONArray rows = new JSONObject(fetch("/" + game + HISTORY)).getJSONArray("rows");
                JSONObject first = rows.getJSONObject(0);
                count = rows.length();
                // the issue of the day (YYYYMMDDNNN) or of the year (YYYYNNN): its last three digits
                String term = first.getString("termNum");
                stage = term.substring(term.length() - 3) + "期";
                time = first.getString("lotteryTime");
                // Collects n1, n2 and so on up to the first missing key, so a row holding n1 to n5
                // yields five balls in order.
                for (int n = 1; first.has("n" + n); n++) {
                    numbers.add(first.getString("n" + n));
                }
            }
            // Opened directly with history rather than by a tap, so every game in GAMES is covered
            // without the results tab.
            Activity history = history(game);
            View root = history.getWindow().getDecorView();
            assertEquals("名" + game, text(root, R.id.caitype_name));
            RecyclerView list = rows(root, R.id.cai_recycler);
            // The game is passed as the assertion message so that a failure names the game, and so
            // the parser family, that broke.
            assertEquals(game, count, list.getAdapter().getItemCount());
            View row = bound(list, 0);
            assertEquals(game, stage, text(row, R.id.caitype_stage));
            // Both time fields read as yyyy-MM-dd HH:mm:ss, so characters 11 to 15 are HH:mm; for
            // example, a time ending 21:15:00 shows 21:15.
            assertEquals(game, time.substring(11, 16), text(row, R.id.caitype_time));
            // Compared as lists, so both the order and the count of the balls must match.
            assertEquals(game, numbers, numbers(row, R.id.num_recycler));
        }
    }

    @Test
    public void historiesListNoDrawWhenTheServerAnswersWithoutRows() throws Exception {
        // The body carries code and msg but no rows, so every home history screen and each
        // CaitypeActivity parser must list zero entries.
        answering("{\"code\":\"0\",\"msg\":\"暂无数据\"}", () -> {
            for (String game : HOME_HISTORIES) {
                ListView list = adapted(start(screenOf(game)), id(game + "_listview"));
                assertEquals(game, 0, list.getAdapter().getCount());
            }
            // one game of each of CaitypeActivity's row parsers
            for (String game : "jsk3 cqssc gdkl10 xyft pk10".split(" ")) {
                RecyclerView list = adapted(history(game), R.id.cai_recycler);
                assertEquals(game, 0, list.getAdapter().getItemCount());
            }
        });
    }

    @Test
    public void keyedHistoriesListTheDrawsEitherSideOfTheNewYear() throws Exception {
        String[] games = {"ssq", "qlc", "dlt", "qxc", "plw"};
        String[] numbers = {"01,02,03,04,05,06,07", "01,02,03,04,05,06,07,08", "01,02,03,04,05,06,07",
                "1,2,3,4,5,6,7", "1,2,3,4,5"};
        for (int i = 0; i < games.length; i++) {
            // draw closes the dateline string and adds the number field, so each issue in the body
            // parses to a dateline and a number.
            String game = games[i], draw = "\",\"number\":\"" + numbers[i] + "\"}";
            // The two issue keys fall in consecutive years, with the later one first, and each
            // screen that takes this body must list both, so the count is 2.
            answering("{\"2027001\":{\"dateline\":\"2027-01-01 21:15:00" + draw
                    + ",\"2026152\":{\"dateline\":\"2026-12-29 21:15:00" + draw + "}", () -> {
                // the home grid's own screens of the two, then CaitypeActivity for each
                if (game.equals("ssq") || game.equals("qlc")) {
                    ListView list = adapted(start(screenOf(game)), id(game + "_listview"));
                    assertEquals(game, 2, list.getAdapter().getCount());
                }
                RecyclerView list = adapted(history(game), R.id.cai_recycler);
                assertEquals(game, 2, list.getAdapter().getItemCount());
            });
        }
    }

    /** The home grid's own screen of the game: Activity.<Game>Activity. */
    private static Class<? extends Activity> screenOf(String game) throws Exception {
        // For example, ssq becomes the package's Activity.SsqActivity. Class.forName throws when
        // there is no such class, so every game passed here needs its own screen with that name.
        return Class.forName(MainActivity.class.getPackage().getName() + ".Activity."
                + Character.toUpperCase(game.charAt(0)) + game.substring(1) + "Activity").asSubclass(Activity.class);
    }

    private static Activity history(String game) throws Exception {
        // Starts CaitypeActivity as a draw results row does. The name extra is 名 plus the id, so
        // the title check can tell that the screen shows the extra.
        return start(new Intent(RuntimeEnvironment.getApplication(), CaitypeActivity.class)
                .putExtra("caitype", game).putExtra("caitypename", "名" + game));
    }

    @Test
    public void chartLoadsTheChartPage() {
        // Once the activity starts, the web view with id c must have the chart page as its last
        // loaded URL.
        WebView web = start(ChartActivity.class).findViewById(R.id.c);
        assertEquals("http://lottery-app.example/m/lottery.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Taps the home grid's entry of the game, starts what it starts, and checks the list's size and
     * its first row; returns that row.
     */
    private static View firstRow(MainActivity main, String game, int count, String stage, String time,
            String number1) throws Exception {
        // id(game) is the home grid entry whose resource id is the game's name; its tap must start
        // the game's own screen, found by screenOf.
        click(main, id(game));
        ListView list = adapted(start(nextStarted(main, screenOf(game))), id(game + "_listview"));
        assertEquals(game, count, list.getAdapter().getCount());
        // getView with no convert view builds row 0 fresh, whatever the list has laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(game, stage, text(row, id(game + "_stage")));
        assertEquals(game, time.substring(11, 16), text(row, id(game + "_time")));
        assertEquals(game, number1, text(row, id(game + "_number1")));
        return row;
    }

    private static int id(String name) {
        // Resolves a view id by name at run time; getIdentifier returns 0 for an unknown name, so
        // no view is found under a misspelt id.
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The item of the list at this position, as its adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    private static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creating and binding a holder through the adapter gives the item whether or not the list
        // has laid out that position, which covers nested lists inside rows.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The numbers of a row's nested list, a ball each. */
    private static List<String> numbers(View row, int id) {
        RecyclerView nested = row.findViewById(id);
        List<String> numbers = new ArrayList<>();
        // The nested adapter's count sets the number of texts, so the list holds one entry per
        // ball in adapter order.
        for (int i = 0; i < nested.getAdapter().getItemCount(); i++) {
            numbers.add(text(bound(nested, i), R.id.num_text));
        }
        return numbers;
    }
}
