/*
 * Stand-in for the third-party news API the news tab reads (channels, and news pages by
 * channel/start/num, answered as {"status":0,"msg":"ok","result":…}), serving the articles of
 * the small data file news.json (same package: from the class path, else the file next to this
 * class, else stubs/stubserver/news.json under the working directory). "{host}" in the file
 * becomes this server's address.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

class News {

    /** [{"name":channel,"list":[{title,time,src,pic,content}…]}…] */
    private final JSONArray channels;

    News() {
        channels = JSON.parseObject(load()).getJSONArray("channels");
    }

    private static String load() {
        try (InputStream in = News.class.getResourceAsStream("news.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Path next = null;
            try {
                next = Paths.get(News.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                        .resolve("stubserver/news.json");
            } catch (Exception ignored) {
                // no code source: fall through to the working directory
            }
            Path p = next != null && Files.exists(next) ? next : Paths.get("stubs/stubserver/news.json");
            return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("news.json not found", e);
        }
    }

    JSONObject channels() {
        JSONArray names = new JSONArray();
        for (int i = 0; i < channels.size(); i++) {
            names.add(channels.getJSONObject(i).getString("name"));
        }
        return answer(0, "ok", names);
    }

    /**
     * num articles from start. The feed rolls over: start picks page (start / num) modulo the
     * channel's page count, so any start the app picks (it starts at a random page) gets a page;
     * with 12 articles and num 10 the pages hold 10 and 2.
     */
    JSONObject list(String channel, String startText, String numText, String base) {
        JSONArray items = articles(channel);
        if (items == null) {
            return answer(201, "频道不存在", "");
        }
        int num = parse(numText, 10), start = parse(startText, 0);
        num = num <= 0 ? 10 : num;
        int pages = Math.max(1, (items.size() + num - 1) / num);
        int first = (Math.max(0, start) / num % pages) * num;
        JSONArray list = new JSONArray();
        for (int i = first; i < Math.min(items.size(), first + num); i++) {
            JSONObject a = items.getJSONObject(i);
            JSONObject o = new JSONObject(true);
            o.put("title", a.getString("title"));
            o.put("time", a.getString("time"));
            o.put("src", a.getString("src"));
            o.put("category", channel);
            o.put("pic", a.getString("pic").replace("{host}", base));
            o.put("content", a.getString("content").replace("{host}", base));
            String url = base + "/news/page?channel=" + URLEncoder.encode(channel, StandardCharsets.UTF_8) + "&n=" + i;
            o.put("url", url);
            o.put("weburl", url);
            list.add(o);
        }
        JSONObject result = new JSONObject(true);
        result.put("channel", channel);
        result.put("num", num);
        result.put("list", list);
        return answer(0, "ok", result);
    }

    /** The article as a web page (its url/weburl), or null. */
    String page(String channel, String n, String base) {
        JSONArray items = articles(channel);
        int i = parse(n, -1);
        if (items == null || i < 0 || i >= items.size()) {
            return null;
        }
        JSONObject a = items.getJSONObject(i);
        return "<html><head><meta charset=\"utf-8\"><title>" + StubServer.escape(a.getString("title")) + "</title></head><body>"
                + "<h2>" + StubServer.escape(a.getString("title")) + "</h2><p>" + StubServer.escape(a.getString("src"))
                + " " + a.getString("time") + "</p>" + a.getString("content").replace("{host}", base) + "</body></html>";
    }

    private JSONArray articles(String channel) {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.getJSONObject(i).getString("name").equals(channel)) {
                return channels.getJSONObject(i).getJSONArray("list");
            }
        }
        return null;
    }

    private static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static JSONObject answer(int status, String msg, Object result) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("msg", msg);
        o.put("result", result);
        return o;
    }
}
