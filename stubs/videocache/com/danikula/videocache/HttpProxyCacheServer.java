/*
 * Stand-in for com.danikula.videocache (AndroidVideoCache, not served by the registry): a small
 * HTTP proxy on 127.0.0.1. A player is given the proxy's url for a remote file; the first request
 * fetches the file once from its origin, streaming it to the player while writing it to the cache
 * dir; from then on the file is served (with Range support) from the cache, and getProxyUrl hands
 * out the cached file itself.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpProxyCacheServer {
    private static final String PROXY_HOST = "127.0.0.1";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private static final int BUFFER = 8 * 1024;

    /** Shared by all instances; idle threads end after a minute. */
    private static final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "VideoCacheProxy");
            t.setDaemon(true);
            return t;
        }
    });
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Map<String, Object> locks = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final File cacheRoot;
    /** Opened on the first url that needs the proxy. */
    private ServerSocket serverSocket;
    private boolean startFailed;

    public HttpProxyCacheServer(Context context) {
        cacheRoot = new File(context.getApplicationContext().getCacheDir(), "video-cache");
        cacheRoot.mkdirs();
    }

    /** The listening socket, opened at the first call; null when it cannot be opened. */
    private synchronized ServerSocket ensureServer() {
        if (serverSocket == null && !startFailed) {
            try {
                final ServerSocket socket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
                serverSocket = socket;
                workers.submit(new Runnable() {
                    @Override
                    public void run() {
                        acceptLoop(socket);
                    }
                });
            } catch (IOException e) {
                // no proxy: getProxyUrl hands out the original urls
                startFailed = true;
            }
        }
        return serverSocket;
    }

    /** Stops the proxy; the cache stays. */
    public synchronized void shutdown() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
        startFailed = true;
    }

    /** Whether the whole file of this url is in the cache. */
    public boolean isCached(String url) {
        return url != null && cacheFile(url).exists();
    }

    /**
     * The url a player should open: the cached file's uri once the file is complete, else the
     * proxy's url for it (or the url itself when the proxy could not start).
     */
    public String getProxyUrl(String url) {
        if (url == null) {
            return null;
        }
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        ServerSocket socket = ensureServer();
        if (socket == null) {
            return url;
        }
        try {
            return "http://" + PROXY_HOST + ":" + socket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        if (cacheListener == null || url == null) {
            return;
        }
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(url, list);
        }
        list.add(cacheListener);
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(cacheListener);
        }
    }

    private File cacheFile(String url) {
        String name = md5(url);
        String path = Uri.parse(url).getPath();
        if (path != null) {
            int dot = path.lastIndexOf('.');
            int slash = path.lastIndexOf('/');
            if (dot > slash && path.length() - dot - 1 > 0 && path.length() - dot - 1 <= 4) {
                name += path.substring(dot).toLowerCase(Locale.US);
            }
        }
        return new File(cacheRoot, name);
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }

    private void acceptLoop(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                workers.submit(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                if (server.isClosed()) {
                    return;
                }
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = in.readLine();
            long rangeStart = -1;
            long rangeEnd = -1;
            String line;
            while ((line = in.readLine()) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Range")) {
                    Matcher m = RANGE.matcher(line.substring(colon + 1).trim());
                    if (m.matches()) {
                        rangeStart = m.group(1).isEmpty() ? -1 : Long.parseLong(m.group(1));
                        rangeEnd = m.group(2).isEmpty() ? -1 : Long.parseLong(m.group(2));
                    }
                }
            }
            OutputStream out = socket.getOutputStream();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2 || parts[1].length() < 2) {
                writeStatus(out, "400 Bad Request");
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            File file = cacheFile(url);
            if (!file.exists()) {
                Object lock = lockFor(url);
                synchronized (lock) {
                    if (!file.exists()) {
                        // the first client of an uncached file gets it while it is fetched
                        boolean streamed = rangeStart <= 0 && rangeEnd < 0;
                        try {
                            fetch(url, file, streamed ? out : null);
                        } catch (OriginException e) {
                            writeStatus(out, "502 Bad Gateway");
                            return;
                        } catch (IOException e) {
                            // a streamed response is already under way: the client sees it cut
                            if (!streamed) {
                                writeStatus(out, "502 Bad Gateway");
                            }
                            return;
                        }
                        if (streamed) {
                            return;
                        }
                    }
                }
            }
            serveFile(file, out, rangeStart, rangeEnd);
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private Object lockFor(String url) {
        Object lock = locks.get(url);
        if (lock == null) {
            synchronized (locks) {
                lock = locks.get(url);
                if (lock == null) {
                    lock = new Object();
                    locks.put(url, lock);
                }
            }
        }
        return lock;
    }

    /**
     * Downloads url into file (through a temporary file, renamed once complete). With a client,
     * the response goes to it as it arrives; a client that goes away does not stop the download.
     */
    private void fetch(String url, File file, OutputStream client) throws IOException {
        HttpURLConnection conn;
        try {
            conn = openConnection(url);
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                conn.disconnect();
                throw new OriginException("origin answered " + code + " for " + url);
            }
        } catch (OriginException e) {
            throw e;
        } catch (IOException | RuntimeException e) {
            throw new OriginException(e.toString());
        }
        File temp = new File(file.getPath() + ".download");
        try {
            long length = conn.getContentLength();
            String mime = conn.getContentType();
            if (client != null) {
                StringBuilder headers = new StringBuilder("HTTP/1.1 200 OK\r\n");
                if (length >= 0) {
                    headers.append("Content-Length: ").append(length).append("\r\n");
                }
                headers.append("Content-Type: ").append(mime == null ? mimeOf(file) : mime).append("\r\n");
                headers.append("Accept-Ranges: bytes\r\nConnection: close\r\n\r\n");
                try {
                    client.write(headers.toString().getBytes("UTF-8"));
                } catch (IOException e) {
                    client = null;
                }
            }
            InputStream in = conn.getInputStream();
            OutputStream fileOut = new FileOutputStream(temp);
            long done = 0;
            int lastPercent = -1;
            try {
                byte[] buffer = new byte[BUFFER];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    fileOut.write(buffer, 0, n);
                    done += n;
                    if (client != null) {
                        try {
                            client.write(buffer, 0, n);
                        } catch (IOException e) {
                            client = null;
                        }
                    }
                    int percent = length > 0 ? (int) Math.min(99, done * 100 / length) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifyListeners(temp, url, percent);
                    }
                }
            } finally {
                fileOut.close();
                in.close();
            }
            if (length >= 0 && done != length) {
                throw new IOException("incomplete download of " + url);
            }
            if (!temp.renameTo(file)) {
                throw new IOException("cannot store " + file);
            }
            notifyListeners(file, url, 100);
            if (client != null) {
                try {
                    client.flush();
                } catch (IOException ignored) {
                }
            }
        } finally {
            conn.disconnect();
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    private static HttpURLConnection openConnection(String url) throws IOException {
        String location = url;
        for (int redirects = 0; redirects < 5; redirects++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(location).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setInstanceFollowRedirects(false);
            int code = conn.getResponseCode();
            if (code == 301 || code == 302 || code == 303 || code == 307 || code == 308) {
                String next = conn.getHeaderField("Location");
                conn.disconnect();
                if (next == null) {
                    throw new IOException("redirect without location from " + location);
                }
                location = new URL(new URL(location), next).toString();
                continue;
            }
            return conn;
        }
        throw new IOException("too many redirects for " + url);
    }

    private void serveFile(File file, OutputStream out, long rangeStart, long rangeEnd) throws IOException {
        long total = file.length();
        boolean partial = rangeStart >= 0 || rangeEnd >= 0;
        long start = rangeStart >= 0 ? rangeStart : (rangeEnd >= 0 ? Math.max(0, total - rangeEnd) : 0);
        long end = rangeStart >= 0 && rangeEnd >= 0 ? Math.min(rangeEnd, total - 1) : total - 1;
        if (partial && start >= total) {
            writeStatus(out, "416 Range Not Satisfiable");
            return;
        }
        long length = Math.max(0, end - start + 1);
        StringBuilder headers = new StringBuilder();
        headers.append(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        if (partial) {
            headers.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(total).append("\r\n");
        }
        headers.append("Content-Length: ").append(length).append("\r\n");
        headers.append("Content-Type: ").append(mimeOf(file)).append("\r\n");
        headers.append("Accept-Ranges: bytes\r\nConnection: close\r\n\r\n");
        out.write(headers.toString().getBytes("UTF-8"));
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(start);
            byte[] buffer = new byte[BUFFER];
            long left = length;
            while (left > 0) {
                int n = raf.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n == -1) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
            out.flush();
        } finally {
            raf.close();
        }
    }

    private static void writeStatus(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.flush();
    }

    private static String mimeOf(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        if (name.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (name.endsWith(".wav")) {
            return "audio/x-wav";
        } else if (name.endsWith(".aac") || name.endsWith(".m4a")) {
            return "audio/mp4";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    /** The origin could not be reached or refused the file: nothing was sent to the client yet. */
    private static class OriginException extends IOException {
        OriginException(String message) {
            super(message);
        }
    }

    private void notifyListeners(final File file, final String url, final int percents) {
        final List<CacheListener> list = listeners.get(url);
        if (list == null || list.isEmpty()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CacheListener listener : list) {
                    listener.onCacheAvailable(file, url, percents);
                }
            }
        });
    }
}
