/*
 * A stand-in for the app's web backends (draw results, members and points, shop, news, start
 * page), for the tests and for a person trying the app. The app keeps its own URLs and reaches
 * this server through the JVM's HTTP proxy setting (http.proxyHost=127.0.0.1,
 * http.proxyPort=PORT), so requests arrive in absolute form; they are routed by path alone,
 * ignoring the host, and one in-memory store serves every host. It keeps users, points,
 * sign-ins, lucky draws, goods, orders, news, comments and favourites, and makes its own draw
 * results. Start it alone with: java stubs/server/backend/BackendServer.java PORT [1|URL]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer implements HttpHandler {
    static final int REGISTER_POINTS = 100, SIGN_POINTS = 10, COMMENT_POINTS = 5, FAVOURITE_POINTS = 5;
    /** The lucky draw picks one of these, 0 being no prize. */
    static final int[] PRIZES = {0, 0, 0, 5, 5, 10, 10, 20, 50, 100};
    static final int DRAWS = 30;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** The keys of the latest-draws index, pl5 standing for plw. */
    static final String[] INDEX = {"qlc", "pl5", "qxc", "ssq", "dlt", "xyft", "cqssc", "gdkl10", "xync",
            "xjssc", "tjssc", "gd11x5", "jsk3", "fc3d", "pl3", "shssl"};
    /** id, title, points, description. */
    static final String[][] GOODS = {
            {"1", "手机充值卡10元", "100", "全国通用手机充值卡，兑换后三个工作日内到账。"},
            {"2", "走势图笔记本", "300", "A5 大小，120 页。"},
            {"3", "不锈钢保温杯", "800", "500 毫升，保温 12 小时。"},
            {"4", "移动电源", "1500", "10000 毫安，双口输出。"},
            {"5", "蓝牙耳机", "3000", "入耳式，续航 6 小时。"},
            {"6", "智能手环", "5000", "计步、心率与睡眠监测。"}};
    static final String[][] CATEGORIES = {{"1", "彩市资讯"}, {"2", "开奖公告"}, {"3", "购彩技巧"}};
    /** cid, title, text. */
    static final String[][] ARTICLES = {
            {"1", "双色球销量再创新高", "本期双色球销量较上期增长，奖池继续累积。"},
            {"2", "大乐透开奖公告", "大乐透最新一期开奖结果已经公布，请在开奖页查看。"},
            {"3", "怎样选号更理性", "随机选号与固定号码各有取舍，理性购彩，量力而行。"},
            {"1", "福彩3D将有新玩法", "新玩法将在下月上线，规则以公告为准。"},
            {"2", "七乐彩开奖公告", "七乐彩最新一期开奖结果已经公布。"},
            {"3", "复式投注入门", "复式投注覆盖更多号码组合，投注金额也随之增加。"}};

    static class User {
        final String id, name;
        String password, signDay;
        int points;
        /** Rows in the order of the keys that the lists answer. */
        final List<String[]> signs = new ArrayList<>(), prizes = new ArrayList<>(), orders = new ArrayList<>(),
                favourites = new ArrayList<>();

        User(String id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
        }
    }

    static class News {
        final String id, cid, title, content;
        final long time;
        final int zan;
        final List<String[]> comments = new ArrayList<>();

        News(String id, String[] article, long time, int zan) {
            this.id = id;
            cid = article[0];
            title = article[1];
            content = "<p>" + article[2] + "</p><img src=\"/img/news" + id + ".png\">";
            this.time = time;
            this.zan = zan;
        }
    }

    /** JSON text written by hand, so that keys keep their order. */
    static final class Json {
        final String text;

        Json(String text) {
            this.text = text;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Random random = new Random();
    /** Each game's draws, newest first: issue, time, numbers. */
    private final Map<String, List<String[]>> draws = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>(), names = new HashMap<>();
    private final Map<String, News> news = new LinkedHashMap<>();
    private String startPage = "1";
    private int prizeIds;

    public BackendServer(int port) throws IOException {
        for (String game : new String[] {"ssq", "dlt", "qlc", "qxc"}) lottery(game, 2);
        lottery("plw", 1);
        history("fc3d", 1440);
        history("pl3", 1440);
        for (String game : new String[] {"jsk3", "cqssc", "xjssc", "tjssc", "gd11x5", "gdkl10", "xync"}) history(game, 10);
        history("shssl", 30);
        history("xyft", 5);
        history("pk10", 20);
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < ARTICLES.length; i++) {
            String id = String.valueOf(i + 1);
            news.put(id, new News(id, ARTICLES[i], now - 7200L * i, random.nextInt(50)));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(pool);
        server.start();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized void setStartPage(String value) {
        startPage = value;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.parseInt(args[0]));
        if (args.length > 1) server.setStartPage(args[1]);
        System.out.println("Backends' stand-in on 127.0.0.1:" + args[0]);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Object answer;
        int status = 200;
        try {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) for (String pair : query.split("&")) put(params, pair);
            if ("POST".equals(exchange.getRequestMethod())) {
                for (String pair : read(exchange.getRequestBody()).split("&")) put(params, pair);
            }
            answer = answer(exchange.getRequestURI().getPath(), params);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = obj("code", "0", "msg", "服务器错误");
            status = 500;
        }
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (answer instanceof byte[]) {
            type = "image/png";
            body = (byte[]) answer;
        } else if (answer instanceof Json) {
            body = ((Json) answer).text.getBytes(StandardCharsets.UTF_8);
        } else if (answer != null) {
            type = "text/html; charset=utf-8";
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = obj("code", "0", "msg", "not found").text.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized Object answer(String path, Map<String, String> p) throws IOException {
        if (path.startsWith("/img/") && path.endsWith(".png")) return png(path);
        if (path.endsWith("/getHistoryData.do")) return historyData(path.substring(0, path.length() - 18).replace("/", ""), p.get("count"));
        // the app names the user uid, or id where it sends no other id
        User u = users.get(p.containsKey("uid") ? p.get("uid") : p.get("id"));
        News n = news.get(p.containsKey("newsid") ? p.get("newsid") : p.get("id"));
        switch (path) {
            case "/v15/1.html":
                return "<html><body><plist><string>" + startPage.replace("&", "&amp;").replace("<", "&lt;")
                        + "</string></plist></body></html>";
            case "/m/lottery.html":
                return chart();
            case "/lottery/":
                return lotteryData(draws.get(p.get("name")));
            case "/m/ajax/getindex.php":
                return index();
            case "/m/regjson.php":
                return register(p.get("name"), p.get("password"));
            case "/m/loginjson.php":
                User l = names.get(p.get("name"));
                if (l == null || !l.password.equals(p.get("password"))) return obj("code", "0", "msg", "用户名或密码错误");
                return obj("code", "1", "msg", "登录成功", "uid", l.id, "jf", l.points);
            case "/m/points/uppas.php":
                if (u == null) return obj("msg", "请先登录");
                if (!u.password.equals(p.get("old"))) return obj("msg", "原密码错误");
                if (empty(p.get("newpass"))) return obj("msg", "新密码不能为空");
                u.password = p.get("newpass");
                return obj("msg", "修改成功");
            case "/m/points/qd-json.php":
                return signIn(u);
            case "/m/points/qd-list.php":
                return obj("data", records(u == null ? null : u.signs, "addtime", "jifen"));
            case "/m/points/prize-json.php":
                return luckyDraw(u);
            case "/m/points/prizelog-json.php":
                return obj("list", records(u == null ? null : u.prizes, "id", "uid", "addtime", "jifen"));
            case "/m/shop/how-json.php":
                return obj("data", obj("reg-jifen", "注册赠送" + REGISTER_POINTS + "积分", "pl-jifen",
                        "评论一次赠送" + COMMENT_POINTS + "积分", "sc-jifen", "收藏一篇文章赠送" + FAVOURITE_POINTS + "积分"));
            case "/m/points/jfgoos-json.php":
                List<Json> goods = new ArrayList<>();
                for (String[] g : GOODS) goods.add(obj("id", g[0], "title", g[1], "pic", "/img/goods" + g[0] + ".png", "view", g[2]));
                return obj("code", "1", "data", arr(goods));
            case "/m/shop/v-json.php":
                String[] g = goods(p.get("id"));
                if (g == null) g = new String[] {"", "商品不存在", "0", ""};
                return obj("data", obj("proinfo", obj("title", g[1], "view", g[2], "content", g[3])));
            case "/m/shop/ajax.php":
                return order(u, goods(p.get("id")), p);
            case "/m/order-json.php":
                return obj("data", records(u == null ? null : u.orders, "addtime", "name", "tel", "addr", "jifen", "status"));
            case "/m/points/news-json.php":
                return newsList(p.get("cid"));
            case "/m/pl_json.php":
                return obj("list", records(n == null ? null : n.comments, "title", "newsId", "content", "username", "url"));
            case "/m/post_pl_json.php":
                return comment(u, n, p.get("content"));
            case "/m/post_sc_json.php":
                return favourite(u, n);
            case "/m/sc_json.php":
                return obj("list", records(u == null ? null : u.favourites, "title", "url", "newsId", "id"));
            default:
                return null;
        }
    }

    private Json register(String name, String password) {
        if (empty(name) || empty(password)) return obj("code", "0", "msg", "用户名和密码不能为空");
        if (names.containsKey(name)) return obj("code", "0", "msg", "用户名已存在");
        User u = new User(String.valueOf(users.size() + 1), name, password);
        u.points = REGISTER_POINTS;
        users.put(u.id, u);
        names.put(name, u);
        return obj("code", "1", "msg", "注册成功，赠送" + REGISTER_POINTS + "积分");
    }

    private Json signIn(User u) {
        if (u == null) return obj("msg", "请先登录");
        String today = LocalDate.now().toString();
        if (today.equals(u.signDay)) return obj("msg", "今天已经签到过了");
        u.signDay = today;
        u.points += SIGN_POINTS;
        u.signs.add(0, new String[] {String.valueOf(System.currentTimeMillis() / 1000), String.valueOf(SIGN_POINTS)});
        return obj("msg", "签到成功，获得" + SIGN_POINTS + "积分");
    }

    private Json luckyDraw(User u) {
        if (u == null) return obj("msg", "请先登录");
        int won = PRIZES[random.nextInt(PRIZES.length)];
        if (won == 0) return obj("msg", "很遗憾，没有中奖");
        u.points += won;
        u.prizes.add(0, new String[] {String.valueOf(++prizeIds), u.id, now(), String.valueOf(won)});
        return obj("msg", "恭喜您抽中" + won + "积分");
    }

    private Json order(User u, String[] goods, Map<String, String> p) {
        if (u == null) return obj("code", "0", "msg", "请先登录");
        if (goods == null || !"dui".equals(p.get("type"))) return obj("code", "0", "msg", "商品不存在");
        int cost = Integer.parseInt(goods[2]);
        if (u.points < cost) return obj("code", "0", "msg", "积分不足");
        u.points -= cost;
        u.orders.add(0, new String[] {now(), p.get("name"), p.get("tel"), p.get("intro"), goods[2], "待发货"});
        return obj("code", "1", "msg", "兑换成功");
    }

    private Json newsList(String cid) {
        List<Json> cate = new ArrayList<>(), titles = new ArrayList<>();
        for (String[] c : CATEGORIES) cate.add(obj("title", c[1], "cid", c[0]));
        for (News n : news.values()) {
            if (empty(cid) || n.cid.equals(cid)) {
                titles.add(obj("id", n.id, "title", n.title, "img", "/img/news" + n.id + ".png", "pl", n.comments.size(),
                        "zan", n.zan, "create_time", n.time, "content", n.content));
            }
        }
        return obj("cate", arr(cate), "title", arr(titles));
    }

    private Json comment(User u, News n, String content) {
        if (u == null) return obj("msg", "请先登录");
        if (n == null) return obj("msg", "文章不存在");
        if (empty(content)) return obj("msg", "评论内容不能为空");
        n.comments.add(new String[] {n.title, n.id, content, u.name, "/m/news.html?id=" + n.id});
        u.points += COMMENT_POINTS;
        return obj("msg", "评论成功，获得" + COMMENT_POINTS + "积分");
    }

    private Json favourite(User u, News n) {
        if (u == null) return obj("msg", "请先登录");
        if (n == null) return obj("msg", "文章不存在");
        for (String[] f : u.favourites) if (f[2].equals(n.id)) return obj("msg", "已经收藏过了");
        u.favourites.add(0, new String[] {n.title, "/m/news.html?id=" + n.id, n.id, u.id});
        u.points += FAVOURITE_POINTS;
        return obj("msg", "收藏成功，获得" + FAVOURITE_POINTS + "积分");
    }

    private static String[] goods(String id) {
        for (String[] g : GOODS) if (g[0].equals(id)) return g;
        return null;
    }

    /** {"ISSUE":{"dateline":..,"number":..},..} newest first, no spaces: the parsers read fixed offsets. */
    private static Json lotteryData(List<String[]> list) {
        List<Object> kv = new ArrayList<>();
        if (list != null) {
            for (String[] d : list) {
                kv.add(d[0]);
                kv.add(obj("dateline", d[1], "number", d[2]));
            }
        }
        return obj(kv.toArray());
    }

    private Json historyData(String game, String count) {
        List<Json> rows = new ArrayList<>();
        List<String[]> list = draws.get(game);
        int max = empty(count) ? DRAWS : Integer.parseInt(count);
        for (int i = 0; list != null && i < Math.min(max, list.size()); i++) {
            String[] d = list.get(i), n = d[2].split(",");
            List<Object> kv = new ArrayList<>();
            kv.add("termNum");
            kv.add(d[0]);
            kv.add("lotteryTime");
            kv.add(d[1]);
            for (int j = 0; j < n.length; j++) {
                kv.add("n" + (j + 1));
                kv.add(n[j]);
            }
            rows.add(obj(kv.toArray()));
        }
        return obj("rows", arr(rows));
    }

    private Json index() {
        Object[] kv = new Object[INDEX.length * 2];
        for (int i = 0; i < INDEX.length; i++) {
            String[] d = draws.get(INDEX[i].equals("pl5") ? "plw" : INDEX[i]).get(0);
            kv[2 * i] = INDEX[i];
            kv[2 * i + 1] = obj("periodNumber", d[0], "awardNumbers", d[2]);
        }
        return obj(kv);
    }

    private String chart() {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>开奖走势</title></head><body>");
        for (Map.Entry<String, List<String[]>> e : draws.entrySet()) {
            b.append("<h3>").append(e.getKey()).append("</h3><table border=\"1\"><tr><th>期号</th><th>开奖时间</th><th>号码</th></tr>");
            for (String[] d : e.getValue()) {
                b.append("<tr><td>").append(d[0]).append("</td><td>").append(d[1]).append("</td><td>").append(d[2]).append("</td></tr>");
            }
            b.append("</table>");
        }
        return b.append("</body></html>").toString();
    }

    /** Draws every few days at 21:15, issues counted from the first of the year, all in one year. */
    private void lottery(String game, int days) {
        LocalDateTime now = LocalDateTime.now();
        List<String[]> list = new ArrayList<>();
        for (int year = now.getYear(); list.size() < DRAWS; year--) {
            list.clear();
            for (LocalDateTime t = LocalDateTime.of(year, 1, 1, 21, 15); t.getYear() == year && t.isBefore(now); t = t.plusDays(days)) {
                list.add(0, new String[] {String.format("%d%03d", year, list.size() + 1), t.format(TIME), numbers(game)});
            }
        }
        draws.put(game, new ArrayList<>(list.subList(0, DRAWS)));
    }

    /** Draws every few minutes (issue of the day), or daily at 20:30 (issue of the year), back from now. */
    private void history(String game, int minutes) {
        LocalDateTime now = LocalDateTime.now(), first = now.toLocalDate().atStartOfDay().plusMinutes(minutes == 1440 ? 1230 : 0);
        LocalDateTime t = first.plusMinutes(Math.floorDiv(Duration.between(first, now).toMinutes(), (long) minutes) * minutes);
        List<String[]> list = new ArrayList<>();
        for (int i = 0; i < DRAWS; i++, t = t.minusMinutes(minutes)) {
            String issue = minutes == 1440 ? String.format("%d%03d", t.getYear(), t.getDayOfYear())
                    : String.format("%s%03d", t.format(DAY), (t.getHour() * 60 + t.getMinute()) / minutes + 1);
            list.add(new String[] {issue, t.format(TIME), numbers(game)});
        }
        draws.put(game, list);
    }

    private String numbers(String game) {
        switch (game) {
            case "ssq":
                return pick(6, 1, 33, true, true) + "," + pick(1, 1, 16, true, true);
            case "dlt":
                return pick(5, 1, 35, true, true) + "," + pick(2, 1, 12, true, true);
            case "qlc":
                String basic = pick(7, 1, 30, true, true), special;
                do {
                    special = pick(1, 1, 30, true, true);
                } while (("," + basic + ",").contains("," + special + ","));
                return basic + "," + special;
            case "qxc":
                return pick(7, 0, 9, false, false);
            case "plw":
            case "cqssc":
            case "xjssc":
            case "tjssc":
                return pick(5, 0, 9, false, false);
            case "jsk3":
                return pick(3, 1, 6, false, true);
            case "fc3d":
            case "pl3":
            case "shssl":
                return pick(3, 0, 9, false, false);
            case "gd11x5":
                return pick(5, 1, 11, true, false);
            case "gdkl10":
            case "xync":
                return pick(8, 1, 20, true, false);
            default: // xyft, pk10: the order of the ten
                return pick(10, 1, 10, true, false);
        }
    }

    /** k numbers of lo..hi, comma separated, two digits when hi has two. */
    private String pick(int k, int lo, int hi, boolean distinct, boolean sort) {
        List<Integer> all = new ArrayList<>(), chosen = new ArrayList<>();
        for (int i = lo; i <= hi; i++) all.add(i);
        Collections.shuffle(all, random);
        for (int i = 0; i < k; i++) chosen.add(distinct ? all.get(i) : all.get(random.nextInt(all.size())));
        if (sort) Collections.sort(chosen);
        StringBuilder b = new StringBuilder();
        for (int n : chosen) b.append(b.length() > 0 ? "," : "").append(String.format(hi >= 10 ? "%02d" : "%d", n));
        return b.toString();
    }

    /** A small solid image, its colour taken from the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (path.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Rows as a JSON array of objects with the given keys, or null when there are none. */
    private static Json records(List<String[]> rows, String... keys) {
        if (rows == null || rows.isEmpty()) return null;
        List<Json> list = new ArrayList<>();
        for (String[] row : rows) {
            Object[] kv = new Object[keys.length * 2];
            for (int i = 0; i < keys.length; i++) {
                kv[2 * i] = keys[i];
                kv[2 * i + 1] = row[i];
            }
            list.add(obj(kv));
        }
        return arr(list);
    }

    static Json obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            b.append(i == 0 ? "" : ",").append(value(kv[i])).append(':').append(value(kv[i + 1]));
        }
        return new Json(b.append('}').toString());
    }

    static Json arr(List<Json> items) {
        StringBuilder b = new StringBuilder("[");
        for (Json item : items) b.append(b.length() > 1 ? "," : "").append(item.text);
        return new Json(b.append(']').toString());
    }

    static String value(Object v) {
        if (v == null || v instanceof Number) return String.valueOf(v);
        if (v instanceof Json) return ((Json) v).text;
        StringBuilder b = new StringBuilder("\"");
        for (char c : v.toString().toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static void put(Map<String, String> params, String pair) {
        int eq = pair.indexOf('=');
        String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
        try {
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
