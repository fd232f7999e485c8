/*
 * Stand-in for com.danikula.videocache (AndroidVideoCache, not served by the registry): a small
 * HTTP proxy on 127.0.0.1. A player is given the proxy's url for a remote file; the first request
 * fetches the file once from its origin, streaming it to the player while writing it to the cache
 * dir; from then on the file is served from the cache, and getProxyUrl hands out the cached file
 * itself.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.ByteString;

public class HttpProxyCacheServer {
    private final ConcurrentHashMap<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final File cacheRoot;
    private final ServerSocket serverSocket;

    public HttpProxyCacheServer(Context context) {
        cacheRoot = new File(context.getCacheDir(), "video-cache");
        cacheRoot.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("the proxy cannot listen", e);
        }
        startThread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        });
    }

    /** Whether the whole file of this url is in the cache. */
    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    /** The url a player should open: the cached file's uri once the file is complete, else the proxy's url for it. */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The listener hears (on the main thread) when the file of this url is complete in the cache. */
    public void registerCacheListener(CacheListener cacheListener, String url) {
        listeners.putIfAbsent(url, new CopyOnWriteArrayList<CacheListener>());
        listeners.get(url).add(cacheListener);
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(cacheListener);
        }
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, ByteString.encodeUtf8(url).md5().hex());
    }

    private static void startThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "VideoCacheProxy");
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptLoop() {
        while (true) {
            try {
                final Socket socket = serverSocket.accept();
                startThread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers a GET of /<encoded url>; a Range of bytes=N- (how players resume) is served from the cached file. */
    private void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String url = URLDecoder.decode(in.readLine().split(" ")[1].substring(1), "UTF-8");
            long offset = 0;
            String line;
            while ((line = in.readLine()) != null && line.length() > 0) {
                if (line.toLowerCase().startsWith("range: bytes=")) {
                    offset = Long.parseLong(line.substring(13, line.indexOf('-')).trim());
                }
            }
            OutputStream out = socket.getOutputStream();
            File file = cacheFile(url);
            locks.putIfAbsent(url, new Object());
            synchronized (locks.get(url)) {
                if (!file.exists()) {
                    // the first client of an uncached file gets it while it is fetched
                    fetch(url, file, offset == 0 ? out : null);
                    if (offset == 0) {
                        return;
                    }
                }
            }
            serveFile(file, out, offset);
        } catch (IOException e) {
            // the origin or the client failed: the client sees the answer cut
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Downloads url into file (through a temporary file, renamed once complete). With a client,
     * the response goes to it as it arrives; a client that goes away does not stop the download.
     */
    private void fetch(String url, File file, OutputStream client) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        File temp = new File(file.getPath() + ".download");
        try (InputStream in = conn.getInputStream(); OutputStream fileOut = new FileOutputStream(temp)) {
            long length = conn.getContentLength();
            String head = "HTTP/1.1 200 OK\r\n" + (length >= 0 ? "Content-Length: " + length + "\r\n" : "");
            client = write(client, (head + "Connection: close\r\n\r\n").getBytes("UTF-8"), -1);
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                fileOut.write(buffer, 0, n);
                client = write(client, buffer, n);
                done += n;
            }
            fileOut.close();
            if ((length >= 0 && done != length) || !temp.renameTo(file)) {
                throw new IOException("incomplete download of " + url);
            }
        } finally {
            conn.disconnect();
            temp.delete();
        }
        final List<CacheListener> list = listeners.get(url);
        if (list != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (CacheListener listener : list) {
                        listener.onCacheAvailable(file, url, 100);
                    }
                }
            });
        }
    }

    /** Writes to the client while it listens; null once it has gone. */
    private static OutputStream write(OutputStream client, byte[] bytes, int count) {
        try {
            if (client != null) {
                client.write(bytes, 0, count < 0 ? bytes.length : count);
            }
            return client;
        } catch (IOException e) {
            return null;
        }
    }

    private static void serveFile(File file, OutputStream out, long offset) throws IOException {
        long total = file.length();
        String head = offset == 0 ? "HTTP/1.1 200 OK\r\n"
                : "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + offset + "-" + (total - 1) + "/" + total + "\r\n";
        out.write((head + "Content-Length: " + (total - offset) + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        try (InputStream in = new FileInputStream(file)) {
            in.skip(offset);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        out.flush();
    }
}
