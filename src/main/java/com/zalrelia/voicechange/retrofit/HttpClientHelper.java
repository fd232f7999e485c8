package com.zalrelia.voicechange.retrofit;

import com.zalrelia.voicechange.User;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * OkHttp clients that report upload or download progress. Same timeouts and the same
 * userId/authorization headers as RetrofitManager's client.
 */
public class HttpClientHelper {

    private HttpClientHelper() {
    }

    /**
     * Progress of reading each response body: (total, remaining, done). Total is -1 when the
     * server does not say the length.
     */
    public static OkHttpClient addProgressResponseListener(final ProgressResponseListener listener) {
        return baseBuilder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        if (response.body() == null) return response;
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), listener))
                                .build();
                    }
                })
                .build();
    }

    /**
     * Progress of writing each request body: (total, remaining, done).
     */
    public static OkHttpClient addProgressRequestListener(final ProgressRequestListener listener) {
        return baseBuilder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        if (request.body() == null) return chain.proceed(request);
                        return chain.proceed(request.newBuilder()
                                .method(request.method(), new ProgressRequestBody(request.body(), listener))
                                .build());
                    }
                })
                .build();
    }

    private static OkHttpClient.Builder baseBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.proxy(Proxy.NO_PROXY);
        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .addHeader("userId", User.get().getId() == null ? "" : User.get().getId())
                        .addHeader("authorization", User.get().getToken() != null ? User.get().getToken() : "")
                        .build();
                return chain.proceed(request);
            }
        });
        return builder;
    }

    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final ProgressRequestListener listener;

        ProgressRequestBody(RequestBody body, ProgressRequestListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written = 0L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (listener != null) {
                        listener.onRequestProgress(total, total < 0 ? -1 : total - written, total >= 0 && written >= total);
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
            if (listener != null && total < 0) {
                listener.onRequestProgress(total, -1, true);
            }
        }
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressResponseListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressResponseListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source source) {
            return new ForwardingSource(source) {
                long read = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    boolean done = count == -1;
                    if (!done) read += count;
                    long total = body.contentLength();
                    if (listener != null) {
                        listener.onResponseProgress(total, total < 0 ? -1 : total - read, done);
                    }
                    return count;
                }
            };
        }
    }
}
