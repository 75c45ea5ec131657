/*
 * Stand-in for every server the app talks to, on the JDK's com.sun.net.httpserver:
 * the app's own backend (POST /api/<name>, see Backend), the third-party news API
 * (GET /news/channel, POST /news/get, see News), Qiniu's form-upload service and file host
 * (POST / and GET /qiniu/<key>, see Qiniu), plus the small pictures the app shows
 * (GET /img/<name>.png, generated) and the invitation page behind Constant.SHARE_URL.
 * All state is in memory. Plain Java 17; not Android code.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The running stub server. {@link #start(int)} it (0 = a free port), point the app's "lzb.host"
 * setting at {@code http://127.0.0.1:<port()>}, and {@link #stop()} it. The public methods below
 * the HTTP plumbing are hooks for tests running it in-process.
 */
public class StubServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Qiniu qiniu = new Qiniu();
    private final Backend backend = new Backend(qiniu);
    private final News news = new News();
    private final Map<String, byte[]> pngs = new HashMap<>();
    private final Map<String, Integer> broken = new ConcurrentHashMap<>(), calls = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    route(ex);
                } catch (Throwable e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
        backend.appVersion = System.getProperty("lzb.stub.version", "1.0.0");
        backend.base = "http://127.0.0.1:" + port();
    }

    /** Starts a server on the port (0 = any free port) of 127.0.0.1. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Starts on port 8080 (or args[0]); the app version it reports comes from -Dlzb.stub.version. */
    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on http://127.0.0.1:" + s.port()
                + " (app version " + s.backend.appVersion + ")");
    }

    // ---------------------------------------------------------------- test hooks

    /** The last SMS code sent to the phone and not yet used, or null. */
    public String lastSmsCode(String phone) {
        synchronized (backend) {
            return backend.smsCodes.get(phone);
        }
    }

    /** Logs the phone's user in as login_sms would (creating it if new) and returns its api_token. */
    public String login(String phone) {
        synchronized (backend) {
            return backend.newToken(backend.userByPhone(phone, true));
        }
    }

    /** The user_info object the API would send for this token (plus one_task), or null. */
    public JSONObject user(String token) {
        synchronized (backend) {
            Backend.User u = backend.tokens.get(token);
            return u == null ? null : backend.userInfo(u);
        }
    }

    /** Every feedback text received, oldest first. */
    public List<String> feedbacks() {
        synchronized (backend) {
            return new java.util.ArrayList<>(backend.feedback);
        }
    }

    /** The bytes uploaded to Qiniu under this key, or null. */
    public byte[] uploadedFile(String key) {
        return qiniu.file(key);
    }

    /** The version string `versions` reports (default -Dlzb.stub.version or "1.0.0"). */
    public void setAppVersion(String version) {
        synchronized (backend) {
            backend.appVersion = version;
        }
    }

    /** The clock behind "today" and every created_at (lets a test move to the next day). */
    public void setClock(Clock clock) {
        synchronized (backend) {
            backend.clock = clock;
        }
    }

    /**
     * Until set back to 0, the API answers each call with this code: from 500 up as the HTTP status
     * (the app sees a failed request), else as {"code":code} in a 200 answer.
     */
    public void breakApi(String name, int code) {
        broken.put(name, code);
    }

    /** How many calls of the API have arrived. */
    public int calls(String name) {
        return calls.getOrDefault(name, 0);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        int fault = path.startsWith("/api/") ? broken.getOrDefault(path.substring(5), 0) : 0;
        if (path.startsWith("/api/")) {
            calls.merge(path.substring(5), 1, Integer::sum);
        }
        if (fault >= 500) {
            send(ex, fault, "text/plain; charset=utf-8", "服务器繁忙".getBytes(StandardCharsets.UTF_8));
        } else if (fault != 0) {
            sendJson(ex, 200, new JSONObject().fluentPut("code", fault).fluentPut("msg", "服务器繁忙"));
        } else if (method.equals("POST") && path.startsWith("/api/")) {
            Map<String, String> form = parseForm(readBody(ex));
            JSONObject answer = backend.handle(path.substring(5), form,
                    ex.getRequestHeaders().getFirst("signature"),
                    ex.getRequestHeaders().getFirst("Authorization"), base);
            sendJson(ex, 200, answer);
        } else if (path.equals("/news/channel")) {
            sendJson(ex, 200, news.channels());
        } else if (path.equals("/news/get")) {
            Map<String, String> form = parseForm(method.equals("POST") ? readBody(ex) : ex.getRequestURI().getRawQuery());
            sendJson(ex, 200, news.list(form.get("channel"), form.get("start"), form.get("num"), base));
        } else if (path.equals("/news/page")) {
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            String html = news.page(q.get("channel"), q.get("n"), base);
            send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                    (html == null ? "没有这篇新闻" : html).getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("GET") && path.startsWith("/img/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
        } else if (method.equals("GET") && path.startsWith("/qiniu/")) {
            String key = URLDecoder.decode(path.substring(7), StandardCharsets.UTF_8);
            byte[] data = qiniu.file(key);
            if (data == null) {
                send(ex, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, qiniu.type(key), data);
            }
        } else if (method.equals("POST") && path.equals("/")) {
            Qiniu.Answer a = qiniu.upload(readBodyBytes(ex), ex.getRequestHeaders().getFirst("Content-Type"));
            ex.getResponseHeaders().set("X-Reqid", a.reqId);
            sendJson(ex, a.status, a.body);
        } else if (method.equals("GET") && path.equals("/share")) {
            String code = parseForm(ex.getRequestURI().getRawQuery()).get("code");
            String html = "<html><head><meta charset=\"utf-8\"><title>邀请</title></head><body>"
                    + "<h2>边走边抽大奖</h2><p>好友邀请码：" + escape(code == null ? "" : code) + "</p>"
                    + "<p>下载App后在“填写邀请码”中输入即可。</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + method + " " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readBodyBytes(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static String readBody(HttpExchange ex) throws IOException {
        return new String(readBodyBytes(ex), StandardCharsets.UTF_8);
    }

    /** application/x-www-form-urlencoded (or a query string) into a map; the last value of a key wins. */
    static Map<String, String> parseForm(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return map;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void sendJson(HttpExchange ex, int status, JSONObject json) throws IOException {
        byte[] body = JSON.toJSONString(json, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 64×64 PNG in one colour chosen from the name, made once per name. */
    private synchronized byte[] png(String name) throws IOException {
        byte[] bytes = pngs.get(name);
        if (bytes == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.95f);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
            pngs.put(name, bytes);
        }
        return bytes;
    }
}
