/*
 * Shows a scrollable list of past lottery draws for the one game named in the launching Intent.
 * onCreate reads the game code and its display name from the extras, builds one of three request
 * URLs from the code, and hands it to init1, init2 or init3. Each of these fetches the URL with
 * HttpUtil.get, picks a parser by the same code, and stores the parsed KJ list in the shared field
 * num. It then posts to the UI thread to build a new CaiAdapter over that list. Every parser turns
 * a draw into an issue suffix ending in "期", a five-character time slice and a comma-joined number
 * string.
 */
package com.example.amwtuk.aclprofessional.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.amwtuk.aclprofessional.Data.KJ;
import com.example.amwtuk.aclprofessional.R;
import com.example.amwtuk.aclprofessional.Utils.HttpUtil;
import com.example.amwtuk.aclprofessional.Utils.JsonUtil;
import com.example.amwtuk.aclprofessional.adapter.CaiAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaitypeActivity extends AppCompatActivity {

    private static final String TAG = "CaitypeActivity";

    private TextView title,rt;
    /**
     * caitype holds the game code from the Intent. It picks the URL in onCreate and picks the
     * parser again inside the network callbacks, so it must be set before any init method runs.
     */
    private String caitype,url;
    /**
     * Each callback replaces this list wholesale rather than filling it, so a new adapter always
     * wraps exactly what the latest parser returned.
     */
    private List<KJ> num = new ArrayList<>();
    private RecyclerView mrecyclerview;
    private CaiAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caitype);

        ActionBar actionBar = getSupportActionBar();
        // The bar is hidden; the title and back control are the caitype_name and cai_rt views
        // found below.
        actionBar.hide();

        title = findViewById(R.id.caitype_name);
        rt = findViewById(R.id.cai_rt);
        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mrecyclerview = findViewById(R.id.cai_recycler);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        mrecyclerview.setLayoutManager(lm);
        Intent input = getIntent();
        // The "caitypename" extra only labels the screen; the "caitype" extra read next drives all
        // URL and parser choices.
        title.setText(input.getStringExtra("caitypename"));
        caitype = input.getStringExtra("caitype");
        // The codes "ssq" and "dlt" go to init1 and the codes "qlc", "qxc" and "plw" go to init2;
        // these two URLs differ only in their query parameters. Every other code goes to init3,
        // which asks a different host for 200 rows.
        if (caitype.equals("ssq")||caitype.equals("dlt")){
            url = "http://api.kaijiangtong.com/lottery/?name=" + caitype + "&format=json&uid=YOUR_UID_1&token=YOUR_TOKEN_1";
            init1(url);
        } else if (caitype.equals("qlc")||caitype.equals("qxc")||caitype.equals("plw")){
            url = "http://api.kaijiangtong.com/lottery/?name="+caitype+"&format=json&uid=YOUR_UID_2&token=YOUR_TOKEN_2";
            init2(url);
        } else {
            url = "http://lottery-app.example/" + caitype + "/getHistoryData.do?count=200" + "&date=&t=0.20676375769598687";
            init3(url);
        }
    }

    private void init1(String http){
        HttpUtil.get(http, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(final String result) {
                // Parsing happens in the callback, but the adapter is installed inside
                // runOnUiThread because RecyclerView may only be touched on the main thread.
                num = parseDrawHistory(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new CaiAdapter(CaitypeActivity.this,num);
                        mrecyclerview.setAdapter(adapter);
                    }
                });
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void init2(String http){
        HttpUtil.get(http, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(String result) {
                // Inside init2, "plw" gets its own parser because its lowest key sits at a
                // different end offset. "qlc" and "qxc" share parseDrawHistory, which branches on
                // caitype again.
                if (caitype.equals("plw")){
                    num = parsePl5Draws(result);
                } else {
                    num = parseDrawHistory(result);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new CaiAdapter(CaitypeActivity.this,num);
                        mrecyclerview.setAdapter(adapter);
                    }
                });
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void init3(String http){
        HttpUtil.get(http, new HttpUtil.HttpListener() {
            @Override
            public void onFinish(String result) {
                // These four codes return rows with three numbers, n1 to n3.
                if (caitype.equals("jsk3")||caitype.equals("fc3d")||caitype.equals("pl3")||caitype.equals("shssl")){
                    num = parseThreeNumberDraws(result);
                } else if (caitype.equals("gdkl10")||caitype.equals("xync")){
                    num = parseEightNumberDraws(result);
                } else if (caitype.equals("pk10")){
                    num = parsePk10Draws(result);
                } else if (caitype.equals("xyft")){
                    num = parseXyftDraws(result);
                } else if (caitype.equals("qxc")){
                    num = parseSevenNumberDraws(result);
                } else {
                    // Any code not matched above is parsed as five numbers per row, so a new code
                    // with a different count needs its own branch here.
                    num = parseFiveNumberDraws(result);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new CaiAdapter(CaitypeActivity.this,num);
                        mrecyclerview.setAdapter(adapter);
                    }
                });
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Works on the raw text instead of a JSON tree. Characters 2 to 8 are parsed as the highest
     * key, and a seven-character slice measured from the end is parsed as the lowest key. The end
     * offsets depend on caitype: 79..72 for "qlc", 69..62 for "qxc", and 76..69 otherwise. Both
     * slices must be all digits, or Integer.parseInt throws.
     */
    private List<KJ> parseDrawHistory(String json) {
        List<KJ> list = new ArrayList<>();
        String first = json.substring(2,9);
        String last;
        if (caitype.equals("qlc")){
            last = json.substring(json.length()-79,json.length()-72);
        } else if (caitype.equals("qxc")){
            last = json.substring(json.length()-69,json.length()-62);
        } else {
            last = json.substring(json.length() - 76, json.length() - 69);
        }
        int max = Integer.parseInt(first);
        int min = Integer.parseInt(last);
        // Counts down, so the newest draw comes first. Example: with max 1234567 and min 1234560,
        // eight keys are tried, and key 1234567 gives the stage "567期" through substring(4,7).
        for (int i = max;i >= min;i--){
            String key = ""+i;
            // Numbers in the range that have no quoted key in the response are skipped, so gaps in
            // the sequence produce no rows.
            if (!json.contains("\""+key+"\":")) continue;
            String content = JsonUtil.JsonForString(json,key);
            KJ draw = new KJ();
            draw.setStage(key.substring(4,7)+"期");
            // Keeps characters 11 to 15 of "dateline", so every dateline value must be at least 16
            // characters long.
            draw.setTime(JsonUtil.JsonForString(content,"dateline").substring(11,16));
            draw.setNum(JsonUtil.JsonForString(content,"number"));
            list.add(draw);
        }
        return list;
    }

    /**
     * Same loop as parseDrawHistory, but the lowest key is always read from the slice 65..58
     * characters before the end.
     */
    private List<KJ> parsePl5Draws(String json) {
        List<KJ> list = new ArrayList<>();
        String first = json.substring(2,9);
        String last = json.substring(json.length()-65,json.length()-58);
        int max = Integer.parseInt(first);
        int min = Integer.parseInt(last);
        for (int i = max;i >= min;i--){
            String key = ""+i;
            if (!json.contains("\""+key+"\":")) continue;
            String content = JsonUtil.JsonForString(json,key);
            KJ draw = new KJ();
            draw.setStage(key.substring(4,7)+"期");
            draw.setTime(JsonUtil.JsonForString(content,"dateline").substring(11,16));
            draw.setNum(JsonUtil.JsonForString(content,"number"));
            list.add(draw);
        }
        return list;
    }

    /**
     * Parses the "rows" array as real JSON. The stage is the last three characters of termNum, for
     * example "1234567" becomes "567期", and the number string is n1, n2 and n3 joined by commas.
     * Any JSONException discards the rows already parsed and returns an empty list, so one bad row
     * blanks the whole screen.
     */
    private List<KJ> parseThreeNumberDraws(String json){
        List<KJ> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray jsonArray = root.getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject row = jsonArray.getJSONObject(i);
                KJ n = new KJ();
                n.setStage(row.getString("termNum").substring(row.getString("termNum").length()-3)+"期");
                n.setTime(row.getString("lotteryTime").substring(11,16));
                n.setNum(row.getString("n1")+","+row.getString("n2")+","+row.getString("n3"));
                list.add(n);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Same shape for five numbers, n1 to n5. Here the stage comes from the fixed characters 8 to
     * 10 of termNum, so termNum must be at least 11 characters long.
     */
    private List<KJ> parseFiveNumberDraws(String json){
        List<KJ> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray jsonArray = root.getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject row = jsonArray.getJSONObject(i);
                KJ n = new KJ();
                n.setStage(row.getString("termNum").substring(8,11)+"期");
                n.setTime(row.getString("lotteryTime").substring(11,16));
                n.setNum(row.getString("n1")+","+row.getString("n2")+","+row.getString("n3")+
                        ","+row.getString("n4")+","+row.getString("n5"));
                list.add(n);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Seven-number variant, n1 to n7, with the stage taken from characters 8 to 10 of termNum.
     */
    private List<KJ> parseSevenNumberDraws(String json){
        List<KJ> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray jsonArray = root.getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject row = jsonArray.getJSONObject(i);
                KJ n = new KJ();
                n.setStage(row.getString("termNum").substring(8,11)+"期");
                n.setTime(row.getString("lotteryTime").substring(11,16));
                n.setNum(row.getString("n1")+","+row.getString("n2")+","+row.getString("n3")+
                        ","+row.getString("n4")+","+row.getString("n5")+","+row.getString("n6")+
                        ","+row.getString("n7"));
                list.add(n);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Eight-number variant used for "gdkl10" and "xync", with the stage taken from characters 8 to
     * 10 of termNum.
     */
    private List<KJ> parseEightNumberDraws(String json){
        List<KJ> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray jsonArray = root.getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject row = jsonArray.getJSONObject(i);
                KJ n = new KJ();
                n.setStage(row.getString("termNum").substring(8,11)+"期");
                n.setTime(row.getString("lotteryTime").substring(11,16));
                n.setNum(row.getString("n1")+","+row.getString("n2")+","+row.getString("n3")+
                        ","+row.getString("n4")+","+row.getString("n5")+","+row.getString("n6")+
                        ","+row.getString("n7")+","+row.getString("n8"));
                list.add(n);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Ten numbers, n1 to n10. Like the three-number parser, the stage is the last three characters
     * of termNum, whatever its length.
     */
    private List<KJ> parsePk10Draws(String json) {
        List<KJ> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray jsonArray = root.getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject row = jsonArray.getJSONObject(i);
                KJ n = new KJ();
                n.setStage(row.getString("termNum").substring(row.getString("termNum").length()-3)+"期");
                n.setTime(row.getString("lotteryTime").substring(11,16));
                n.setNum(row.getString("n1")+","+row.getString("n2")+","+row.getString("n3")+
                        ","+row.getString("n4")+","+row.getString("n5")+","+row.getString("n6")+
                        ","+row.getString("n7")+","+row.getString("n8")+","+row.getString("n9")+
                        ","+row.getString("n10"));
                list.add(n);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Ten numbers like parsePk10Draws, but the stage comes from the fixed characters 8 to 10 of
     * termNum.
     */
    private List<KJ> parseXyftDraws(String json){
        List<KJ> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray jsonArray = root.getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject row = jsonArray.getJSONObject(i);
                KJ n = new KJ();
                n.setStage(row.getString("termNum").substring(8,11)+"期");
                n.setTime(row.getString("lotteryTime").substring(11,16));
                n.setNum(row.getString("n1")+","+row.getString("n2")+","+row.getString("n3")+
                        ","+row.getString("n4")+","+row.getString("n5")+","+row.getString("n6")+
                        ","+row.getString("n7")+","+row.getString("n8")+","+row.getString("n9")+
                        ","+row.getString("n10"));
                list.add(n);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }
}
