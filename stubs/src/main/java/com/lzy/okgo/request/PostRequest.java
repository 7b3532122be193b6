// Stand-in for OkGo: a multipart POST sent with okhttp3, reporting upload progress and the answer on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest {
    private final String url;
    private final MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest params(String key, File file, String fileName) {
        String type = URLConnection.guessContentTypeFromName(fileName);
        form.addFormDataPart(key, fileName, RequestBody.create(
                MediaType.parse(type != null ? type : "application/octet-stream"), file));
        return this;
    }

    /**
     * Real OkGo also calls the callback's onBefore and onAfter around the request, while this stub
     * reports only upload progress, success and error.
     */
    public void execute(final StringCallback callback) {
        final Handler main = OkGo.getInstance().getDelivery();
        final RequestBody body = new ProgressBody(form.build(), callback, main);
        Request request = new Request.Builder().url(url).tag(tag).post(body).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, final IOException e) {
                if (retries++ < OkGo.getInstance().getRetryCount()) {
                    call.clone().enqueue(this);
                    return;
                }
                deliverError(call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(call, response, new IOException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                final String s = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(s, call, response);
                    }
                });
            }

            private void deliverError(final Call call, final Response response, final Exception e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, response, e);
                    }
                });
            }
        });
    }

    /** Counts the bytes written and hands the progress to the callback, at most every 100 ms and at the end. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final StringCallback callback;
        private final Handler main;

        ProgressBody(RequestBody delegate, StringCallback callback, Handler main) {
            this.delegate = delegate;
            this.callback = callback;
            this.main = main;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long start = SystemClock.elapsedRealtime();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport < 100 && written < total) return;
                    lastReport = now;
                    final long current = written;
                    final long speed = current * 1000 / Math.max(1, now - start);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.upProgress(current, total, total > 0 ? (float) current / total : 0, speed);
                        }
                    });
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
