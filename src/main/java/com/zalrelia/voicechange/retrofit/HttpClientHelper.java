package com.zalrelia.voicechange.retrofit;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;

/**
 * OkHttp clients of RetrofitManager's progress services: they report (total, remaining, done) of
 * each response or request body. (RetrofitManager.genericClient, whose setup they could share, is
 * private.)
 */
public class HttpClientHelper {

    public static OkHttpClient addProgressResponseListener(final ProgressResponseListener listener) {
        return new OkHttpClient.Builder().addNetworkInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            ResponseBody body = response.body();
            final long total = body.contentLength();
            ForwardingSource counting = new ForwardingSource(body.source()) {
                long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    read += Math.max(0, count);
                    listener.onResponseProgress(total, total - read, count == -1);
                    return count;
                }
            };
            return response.newBuilder().body(ResponseBody.create(body.contentType(), total, Okio.buffer(counting))).build();
        }).build();
    }

    public static OkHttpClient addProgressRequestListener(final ProgressRequestListener listener) {
        return new OkHttpClient.Builder().addNetworkInterceptor(chain -> {
            Request request = chain.request();
            final RequestBody body = request.body();
            if (body == null) return chain.proceed(request);
            RequestBody counting = new RequestBody() {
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
                    BufferedSink out = Okio.buffer(new ForwardingSink(sink) {
                        long written;

                        @Override
                        public void write(Buffer source, long byteCount) throws IOException {
                            super.write(source, byteCount);
                            written += byteCount;
                            listener.onRequestProgress(total, total - written, written == total);
                        }
                    });
                    body.writeTo(out);
                    out.flush();
                }
            };
            return chain.proceed(request.newBuilder().method(request.method(), counting).build());
        }).build();
    }
}
