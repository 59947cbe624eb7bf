// Stand-in for the app's backend (in memory, for the tests and the start): the HTTP server.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's one backend, /ws/&lt;module&gt;.do?action=&lt;name&gt;, on 127.0.0.1:80 (stubs/hosts maps
 * every host name the app uses there). Records live in {@link #store}, seeded from
 * stubs/backend/seed/*.json; the actions are registered by UserActions, StudyActions and
 * CourseActions. Other paths: /update.php, /uploads/*, /img/&lt;n&gt;.png, /apk/star.apk, /media/*,
 * /internal/* (the chat server's calls); any other GET answers a plain HTML page.
 */
public final class Backend {
    public interface Action {
        Object run(Req r) throws Exception;
    }

    public static final Store store = new Store();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Action> actions = new HashMap<>();
    private static HttpServer server;
    static int port = Integer.getInteger("star.backend.port", 80);
    static File root = findRoot();
    static File uploads = new File(root, "target/stub-uploads");
    static final boolean LOG = Boolean.getBoolean("star.backend.log");

    public static void on(String module, String action, Action a) {
        actions.put(module + "." + action, a);
    }

    public static synchronized void start() {
        if (server != null) return;
        System.setProperty("java.awt.headless", "true");
        reset();
        for (String c : new String[] {"stubs.backend.UserActions", "stubs.backend.StudyActions", "stubs.backend.CourseActions"}) {
            try {
                Class.forName(c).getMethod("register").invoke(null);
            } catch (ClassNotFoundException e) {
                System.err.println("[backend] " + c + " missing, its actions are not served");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("registering " + c, e);
            }
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            s.createContext("/", Backend::handle);
            s.setExecutor(Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }));
            Thread starter = new Thread(s::start); // started from a daemon thread, the dispatcher is one too
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            System.err.println("[backend] serving " + actions.size() + " actions on http://127.0.0.1:" + port);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port + " (another backend running? not root?)", e);
        }
    }

    /** Back to the seeds: the tests start each case from them. */
    public static synchronized void reset() {
        store.clear();
        loadSeeds();
        loadAreas();
        UserActions.datesFromSeed();
    }

    public static void main(String[] a) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /** An absolute URL on this server for a path such as /img/1.png. */
    public static String url(String path) {
        return "http://127.0.0.1" + (port == 80 ? "" : ":" + port) + path;
    }

    // ---- seeds -------------------------------------------------------------------------------

    private static File findRoot() {
        String p = System.getProperty("star.root");
        if (p != null) return new File(p);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile())
            if (new File(d, "stubs/backend/seed").isDirectory()) return d;
        return new File("").getAbsoluteFile();
    }

    private static void loadSeeds() {
        File dir = new File(root, "stubs/backend/seed");
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            System.err.println("[backend] no seed folder at " + dir);
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            try {
                JsonObject o = JsonParser.parseString(Files.readString(f.toPath())).getAsJsonObject();
                for (Map.Entry<String, JsonElement> t : o.entrySet())
                    for (JsonElement row : t.getValue().getAsJsonArray()) store.insert(t.getKey(), row.getAsJsonObject());
            } catch (Exception e) {
                throw new IllegalStateException("bad seed file " + f, e);
            }
        }
    }

    /** Provinces, cities and districts: the same files the app ships in its assets. */
    private static void loadAreas() {
        String[][] sets = {{"shengfen.json", "provinces", "provinceid"}, {"allcity.json", "cities", "cityid"}, {"allarea.json", "areas", "areaid"}};
        for (String[] s : sets) {
            File f = new File(root, "src/main/assets/" + s[0]);
            if (!f.isFile()) continue;
            try {
                for (JsonElement e : JsonParser.parseString(Files.readString(f.toPath())).getAsJsonArray()) {
                    JsonObject row = e.getAsJsonObject();
                    row.add("id", row.get(s[2]));
                    store.insert(s[1], row);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- auth --------------------------------------------------------------------------------

    /** The key the app hands to Authcode.authcodeEncode (XOR with the key, then Base64). */
    static final String KEY = "YOUR_AUTH_KEY";

    /** The user named by an auth header: Base64 of (username + ":" + password) XORed with KEY; the password must be the user's. */
    static JsonObject userByAuth(String header) {
        if (header == null || header.isEmpty()) return null;
        try {
            byte[] data = Base64.getDecoder().decode(header.trim());
            return check(new String(xor(data, KEY.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JsonObject check(String plain) {
        int c = plain.indexOf(':');
        if (c <= 0) return null;
        String name = plain.substring(0, c), pwd = plain.substring(c + 1);
        JsonObject u = store.find("users", "username", name);
        if (u == null) u = store.find("users", "phone", name);
        return u != null && pwd.equals(str(u, "password")) ? u : null;
    }

    private static byte[] xor(byte[] data, byte[] key) {
        byte[] out = data.clone();
        for (int i = 0; key.length > 0 && i < out.length; i++) out[i] ^= key[i % key.length];
        return out;
    }

    static String str(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- HTTP --------------------------------------------------------------------------------

    private static void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getRawPath();
            Matcher m = Pattern.compile("/ws/(\\w+)\\.do").matcher(path);
            if (m.matches()) {
                dispatch(x, m.group(1));
            } else if (path.startsWith("/internal/")) {
                dispatch(x, "internal");
            } else if (path.equals("/update.php")) {
                JsonObject o = new JsonObject();
                o.addProperty("current_version", System.getProperty("star.update.version", versionCode()));
                o.addProperty("file_name", url("/apk/star.apk"));
                send(x, 200, "application/json;charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/uploads/")) {
                File f = new File(uploads, new File(URLDecoder.decode(path.substring(9), StandardCharsets.UTF_8)).getName());
                if (f.isFile()) send(x, 200, mime(f.getName()), Files.readAllBytes(f.toPath()));
                else send(x, 404, "text/plain", "no such upload".getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/img/\\d+\\.png")) {
                send(x, 200, "image/png", png(Integer.parseInt(path.replaceAll("\\D", ""))));
            } else if (path.equals("/apk/star.apk")) {
                // an empty zip archive: the update download has something to save
                byte[] zip = new byte[22];
                zip[0] = 'P'; zip[1] = 'K'; zip[2] = 5; zip[3] = 6;
                send(x, 200, "application/vnd.android.package-archive", zip);
            } else if (path.startsWith("/media/")) {
                send(x, 200, mime(path), ("stub media " + path).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(x.getRequestMethod())) {
                String p = x.getRequestURI().getPath().replace("&", "&amp;").replace("<", "&lt;");
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>星星 " + p + "</title></head><body><h1>星星</h1><p>"
                        + x.getRequestHeaders().getFirst("Host") + p + "</p></body></html>";
                send(x, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(x, 500, "application/json;charset=UTF-8", GSON.toJson(Res.msg(500, String.valueOf(t))).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private static void dispatch(HttpExchange x, String module) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, File> files = new LinkedHashMap<>();
        parseQuery(x.getRequestURI().getRawQuery(), params);
        byte[] body = x.getRequestBody().readAllBytes();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) parseMultipart(body, type, params, files);
        else if (type.startsWith("application/x-www-form-urlencoded")) parseQuery(new String(body, StandardCharsets.UTF_8), params);
        else if (body.length > 0) params.put("body", new String(body, StandardCharsets.UTF_8));
        String action = module.equals("internal") ? x.getRequestURI().getPath().substring(10) : params.get("action");
        Req r = new Req(module, action, params, files, x.getRequestHeaders().getFirst("auth"));
        Action a = actions.get(module + "." + action);
        if (LOG) System.err.println("[backend] " + r);
        if (a == null) {
            System.err.println("[backend] unknown action: " + r);
            send(x, 404, "application/json;charset=UTF-8", "{\"code\":404,\"msg\":\"unknown action\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Object out;
        int status = 200;
        String ctype = "application/json;charset=UTF-8";
        synchronized (store) {
            try {
                out = a.run(r);
            } catch (Exception e) {
                System.err.println("[backend] " + r + " failed: " + e);
                e.printStackTrace();
                out = Res.error(500, "服务器错误");
            }
            if (out instanceof Res.Reply) {
                Res.Reply rep = (Res.Reply) out;
                status = rep.status;
                ctype = rep.body instanceof byte[] ? rep.type : rep.type + ";charset=UTF-8";
                out = rep.body;
            }
            out = out instanceof String || out instanceof byte[] ? out : GSON.toJson(out);
        }
        send(x, status, ctype, out instanceof byte[] ? (byte[]) out : ((String) out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException bad) {
                into.put(k, v);
            }
        }
    }

    /** multipart/form-data: text parts become parameters, file parts are saved under target/stub-uploads. */
    static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, File> files) throws IOException {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String name = nm.find() ? nm.group(1) : "file";
            if (fm.find()) {
                File f = saveUpload(fm.group(1), content);
                files.put(name, f);
                params.put(name, f.getName());
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static synchronized File saveUpload(String original, byte[] content) throws IOException {
        uploads.mkdirs();
        String safe = new File(original == null || original.isEmpty() ? "upload.bin" : original).getName().replaceAll("[^\\w.\\-]", "_");
        File f = new File(uploads, System.currentTimeMillis() + "_" + safe);
        for (int n = 1; f.exists(); n++) f = new File(uploads, System.currentTimeMillis() + "_" + n + "_" + safe);
        Files.write(f.toPath(), content);
        return f;
    }

    /** The bytes behind a URL this server hands out (/img/n.png, /uploads/..), or null. */
    static byte[] bytesOf(String url) throws IOException {
        String path = url == null ? "" : url.replaceFirst("^https?://[^/]+", "");
        if (path.matches("/img/\\d+\\.png")) return png(Integer.parseInt(path.replaceAll("\\D", "")));
        File f = new File(uploads, new File(path).getName());
        return path.startsWith("/uploads/") && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    static String mimeOf(String name) {
        return mime(name);
    }

    /** The public URL of a saved upload. */
    public static String uploadUrl(File f) {
        return url("/uploads/" + f.getName());
    }

    private static String mime(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static final Map<Integer, byte[]> pngs = new HashMap<>();
    private static final Color[] PALETTE = {new Color(0xE57373), new Color(0x64B5F6), new Color(0x81C784), new Color(0xFFD54F),
            new Color(0xBA68C8), new Color(0x4DB6AC), new Color(0xFF8A65), new Color(0x90A4AE)};

    /** A small picture of one colour per number, with a lighter band so pictures tell apart. */
    private static synchronized byte[] png(int n) throws IOException {
        byte[] b = pngs.get(n);
        if (b != null) return b;
        BufferedImage img = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = PALETTE[Math.floorMod(n, PALETTE.length)];
        g.setColor(c);
        g.fillRect(0, 0, 480, 320);
        g.setColor(c.brighter());
        g.fillRect(0, 120 + (n % 4) * 20, 480, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        pngs.put(n, out.toByteArray());
        return out.toByteArray();
    }

    private static String versionCode() {
        try {
            String m = Files.readString(new File(root, "src/main/AndroidManifest.xml").toPath());
            Matcher v = Pattern.compile("android:versionCode=\"(\\d+)\"").matcher(m);
            return v.find() ? v.group(1) : "1";
        } catch (IOException e) {
            return "1";
        }
    }

}
