package com.zalrelia.voicechange.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server, on a loopback port of this machine (JDK HTTP server + Gson).
 * <ul>
 * <li>POST /&lt;HttpApis path&gt;: the API, body Request {head, data}, reply ResultTBean {head {code, msg},
 * data} (see Backend).</li>
 * <li>GET /files/...: the files of stubs/server/files (voices, covers, banners, pages, the upgrade APK).</li>
 * <li>PUT /&lt;bucket&gt;/&lt;key&gt;: an upload as the OSS client sends it to an IP endpoint (path style);
 * GET /&lt;bucket&gt;/&lt;key&gt; serves it back, at the URL UploadManager builds.</li>
 * </ul>
 * Point the app at it with the system properties voicechange.api.url = getBaseUrl() and
 * voicechange.oss.endpoint = getOssEndpoint() (pointAppHere() sets both). State lives in memory
 * while the server runs.
 *
 * <p>Tests: {@code StubServer server = StubServer.start(0); server.pointAppHere(); ... server.stop();}
 * From the shell: {@code main [port] [data dir]}, port 8090 by default.
 */
public final class StubServer {
    public static final String API_URL_PROPERTY = "voicechange.api.url";
    public static final String OSS_ENDPOINT_PROPERTY = "voicechange.oss.endpoint";
    /** Optional: the data directory (holding catalog.json and files/); found from user.dir otherwise. */
    public static final String DATA_DIR_PROPERTY = "voicechange.stub.dir";

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Backend backend;
    private final File filesDir;
    private final String upgradeMd5;
    private final Map<String, StoredObject> objects = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private volatile boolean verbose;

    private static class StoredObject {
        final byte[] bytes;
        final String contentType;

        StoredObject(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private StubServer(int port, File dataDir) throws IOException {
        File catalogFile = new File(dataDir, "catalog.json");
        if (!catalogFile.isFile()) throw new FileNotFoundException(catalogFile.getPath());
        Catalog catalog = Catalog.load(catalogFile);
        filesDir = new File(dataDir, "files").getCanonicalFile();
        File apk = new File(filesDir, catalog.upgrade.file);
        upgradeMd5 = apk.isFile() ? md5(Files.readAllBytes(apk.toPath())) : null;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final AtomicInteger threads = new AtomicInteger();
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "stub-server-" + threads.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        http.setExecutor(executor);
        backend = new Backend(catalog, "http://127.0.0.1:" + http.getAddress().getPort() + "/files/", upgradeMd5);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the data of stubs/server. */
    public static StubServer start(int port) throws IOException {
        return start(port, defaultDataDir());
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StubServer server = args.length > 1 ? start(port, new File(args[1])) : start(port);
        server.verbose = true;
        System.out.println("Stub server on " + server.getBaseUrl() + " ; run the app with -D" + API_URL_PROPERTY + "="
                + server.getBaseUrl() + " -D" + OSS_ENDPOINT_PROPERTY + "=" + server.getOssEndpoint());
        Thread.currentThread().join();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The API base URL, with the slash Retrofit needs: http://127.0.0.1:port/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The OSS endpoint for UploadManager: an IP endpoint, so the SDK puts bucket and key in the path. */
    public String getOssEndpoint() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Sets voicechange.api.url and voicechange.oss.endpoint to this server. */
    public void pointAppHere() {
        System.setProperty(API_URL_PROPERTY, getBaseUrl());
        System.setProperty(OSS_ENDPOINT_PROPERTY, getOssEndpoint());
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- settings and views for tests

    /** Offers this version with this status (1 forced, 2 optional, else none) instead of the catalog's. */
    public void setUpgrade(String appVersion, int versionStatus) {
        backend.setUpgrade(appVersion, versionStatus);
    }

    /** Announces this MD5 for the upgrade APK instead of its real one (null = the real one). */
    public void setUpgradeMd5(String md5) {
        backend.setUpgradeMd5(md5);
    }

    /** The real MD5 (lowercase hex) of the upgrade APK the server serves. */
    public String getUpgradeApkMd5() {
        return upgradeMd5;
    }

    /** Every token handed out so far expires: the next call with one answers 110. */
    public void expireTokens() {
        backend.expireTokens();
    }

    /** The next call of this API path (e.g. "typeinfo/typeList") answers this head instead. */
    public void failNext(String apiPath, int code, String msg) {
        backend.failNext(apiPath, code, msg);
    }

    /** Payment orders made so far (orderNo, userId, vipId, channel, amount, status: always UNPAID). */
    public List<Map<String, Object>> getOrders() {
        return backend.orders();
    }

    /** Feedback received so far (userId, text, images). */
    public List<Map<String, Object>> getFeedbacks() {
        return backend.feedbacks();
    }

    /** Keys ("bucket/object key") of the uploads stored so far. */
    public synchronized List<String> getUploadedKeys() {
        return new ArrayList<>(objects.keySet());
    }

    /** The bytes stored under "bucket/object key", or null. */
    public synchronized byte[] getUploaded(String bucketAndKey) {
        StoredObject object = objects.get(bucketAndKey);
        return object == null ? null : object.bytes.clone();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = exchange.getRequestURI().getPath();
        try {
            if (verbose) System.out.println(method + " " + exchange.getRequestURI());
            if ("POST".equals(method)) {
                api(exchange, path.startsWith("/") ? path.substring(1) : path);
            } else if ("PUT".equals(method)) {
                putObject(exchange, path);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                if (path.startsWith("/files/")) {
                    file(exchange, path.substring("/files/".length()));
                } else {
                    getObject(exchange, path);
                }
            } else {
                text(exchange, 405, "method not allowed");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                text(exchange, 500, String.valueOf(t));
            } catch (IOException | RuntimeException ignored) {
                // the reply had already started
            }
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String path) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject data = null;
        Backend.Reply reply;
        try {
            JsonElement request = new JsonParser().parse(body.isEmpty() ? "{}" : body);
            if (request.isJsonObject() && request.getAsJsonObject().has("data")
                    && request.getAsJsonObject().get("data").isJsonObject()) {
                data = request.getAsJsonObject().getAsJsonObject("data");
            }
            reply = backend.handle(path, data, exchange.getRequestHeaders().getFirst("authorization"),
                    exchange.getRequestHeaders().getFirst("userId"));
        } catch (JsonParseException e) {
            reply = Backend.Reply.error(Backend.BAD_REQUEST, "请求格式错误");
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Backend.Reply.error(Backend.SERVER_ERROR, "服务器内部错误");
        }
        if (reply == null) {
            text(exchange, 404, "no such API: " + path);
            return;
        }
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("code", reply.code);
        head.put("msg", reply.msg);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("head", head);
        result.put("data", reply.data);
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange, String relative) throws IOException {
        File file = new File(filesDir, relative).getCanonicalFile();
        if (!file.getPath().startsWith(filesDir.getPath() + File.separator) || !file.isFile()) {
            text(exchange, 404, "not found");
            return;
        }
        sendRange(exchange, Files.readAllBytes(file.toPath()), contentType(file.getName()));
    }

    /** OSS PutObject, path style: /bucket/key. Answers the ETag (MD5) and a request id as OSS does. */
    private void putObject(HttpExchange exchange, String path) throws IOException {
        String key = path.startsWith("/") ? path.substring(1) : path;
        if (key.indexOf('/') <= 0 || key.endsWith("/")) {
            text(exchange, 400, "expected /bucket/key");
            return;
        }
        byte[] bytes = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        synchronized (this) {
            objects.put(key, new StoredObject(bytes, type != null ? type : contentType(key)));
        }
        exchange.getResponseHeaders().set("ETag", "\"" + md5(bytes).toUpperCase(Locale.ROOT) + "\"");
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
        exchange.sendResponseHeaders(200, -1);
    }

    private void getObject(HttpExchange exchange, String path) throws IOException {
        StoredObject object;
        synchronized (this) {
            object = objects.get(path.startsWith("/") ? path.substring(1) : path);
        }
        if (object == null) {
            text(exchange, 404, "not found");
            return;
        }
        sendRange(exchange, object.bytes, object.contentType);
    }

    /** Whole body, or one "Range: bytes=a-b" part (206) as players and downloaders ask. */
    private void sendRange(HttpExchange exchange, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(exchange, 200, type, bytes);
            return;
        }
        long length = bytes.length;
        long from;
        long to;
        if (m.group(1).isEmpty()) {
            from = Math.max(0, length - Long.parseLong(m.group(2)));
            to = length - 1;
        } else {
            from = Long.parseLong(m.group(1));
            to = m.group(2).isEmpty() ? length - 1 : Math.min(length - 1, Long.parseLong(m.group(2)));
        }
        if (from >= length || from > to) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
            exchange.sendResponseHeaders(416, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        byte[] part = new byte[(int) (to - from + 1)];
        System.arraycopy(bytes, (int) from, part, 0, part.length);
        send(exchange, 206, type, part);
    }

    private void text(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".wav")) return "audio/wav";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".html")) return "text/html; charset=utf-8";
        if (lower.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** voicechange.stub.dir, else the first stubs/server with a catalog.json from user.dir upwards. */
    private static File defaultDataDir() throws FileNotFoundException {
        String configured = System.getProperty(DATA_DIR_PROPERTY);
        if (configured != null) return new File(configured);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs" + File.separator + "server");
            if (new File(candidate, "catalog.json").isFile()) return candidate;
        }
        throw new FileNotFoundException("stubs/server/catalog.json not found from " + System.getProperty("user.dir")
                + "; set -D" + DATA_DIR_PROPERTY);
    }
}
