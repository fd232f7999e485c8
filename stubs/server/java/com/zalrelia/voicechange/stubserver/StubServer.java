/*
 * Stand-in for the app's server: HTTP on a loopback port (see the class comment).
 */
package com.zalrelia.voicechange.stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
import java.util.Map;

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
 * while the server runs; the data is read from stubs/server under the working directory.
 *
 * <p>Tests: {@code StubServer server = StubServer.start(0); server.pointAppHere(); ... server.stop();}
 * From the shell: {@code main [port]}, port 8090 by default.
 */
public final class StubServer {
    private static final File DATA_DIR = new File("stubs/server");

    private final HttpServer http;
    private final Backend backend;
    private final File filesDir = new File(DATA_DIR, "files");
    /** Uploads by "bucket/key". */
    private final Map<String, byte[]> objects = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        Catalog catalog = Catalog.load(new File(DATA_DIR, "catalog.json"));
        String upgradeMd5 = md5(Files.readAllBytes(new File(filesDir, catalog.upgrade.file).toPath()));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend = new Backend(catalog, "http://127.0.0.1:" + getPort() + "/files/", upgradeMd5);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stub server on " + server.getBaseUrl() + " ; run the app with -Dvoicechange.api.url="
                + server.getBaseUrl() + " -Dvoicechange.oss.endpoint=" + server.getOssEndpoint());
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
        System.setProperty("voicechange.api.url", getBaseUrl());
        System.setProperty("voicechange.oss.endpoint", getOssEndpoint());
    }

    public void stop() {
        http.stop(0);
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

    /** Every token handed out so far expires: the next call with one answers 110. */
    public void expireTokens() {
        backend.expireTokens();
    }

    /** The next call of this API path (e.g. "typeinfo/typeList") answers this head instead. */
    public void failNext(String apiPath, int code, String msg) {
        backend.failNext(apiPath, code, msg);
    }

    /** Payment orders made so far (orderNo, vipId, channel). */
    public List<Map<String, Object>> getOrders() {
        return backend.orders();
    }

    /** Feedback received so far (text, images). */
    public List<Map<String, Object>> getFeedbacks() {
        return backend.feedbacks();
    }

    /** Keys ("bucket/object key") of the uploads stored so far. */
    public synchronized List<String> getUploadedKeys() {
        return new ArrayList<>(objects.keySet());
    }

    /** The bytes stored under "bucket/object key", or null. */
    public synchronized byte[] getUploaded(String bucketAndKey) {
        return objects.get(bucketAndKey);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            byte[] body = readAll(exchange.getRequestBody());
            switch (exchange.getRequestMethod()) {
                case "POST":
                    api(exchange, path, new String(body, StandardCharsets.UTF_8));
                    break;
                case "PUT":
                    // OSS PutObject, path style (bucket/key): answers the ETag (MD5) as OSS does
                    synchronized (this) {
                        objects.put(path, body);
                    }
                    exchange.getResponseHeaders().set("ETag", "\"" + md5(body).toUpperCase() + "\"");
                    exchange.sendResponseHeaders(200, -1);
                    break;
                default:
                    File file = new File(filesDir, path.replaceFirst("^files/", ""));
                    byte[] bytes = path.startsWith("files/") && file.isFile() ? Files.readAllBytes(file.toPath()) : getUploaded(path);
                    if (bytes == null) {
                        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(exchange, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", bytes);
                    }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String path, String body) throws IOException {
        JsonElement data = new JsonParser().parse(body).getAsJsonObject().get("data");
        Backend.Reply reply = backend.handle(path, data != null && data.isJsonObject() ? (JsonObject) data : null,
                exchange.getRequestHeaders().getFirst("authorization"));
        if (reply == null) {
            send(exchange, 404, "text/plain", ("no such API: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("code", reply.code);
        head.put("msg", reply.msg);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("head", head);
        result.put("data", reply.data);
        send(exchange, 200, "application/json; charset=utf-8",
                new GsonBuilder().disableHtmlEscaping().create().toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
