// Replacement for okhttputils' OkHttpRequest: Builder.download() fetches a URL into a file with okhttp 2.7.5.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class OkHttpRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OkHttpRequest() {
    }

    public static class Builder {
        private String url;
        private String destFileDir;
        private String destFileName;
        private final Handler main = new Handler(Looper.getMainLooper());

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder destFileDir(String destFileDir) {
            this.destFileDir = destFileDir;
            return this;
        }

        public Builder destFileName(String destFileName) {
            this.destFileName = destFileName;
            return this;
        }

        /**
         * Downloads url to destFileDir/destFileName (the folder is created), reporting inProgress,
         * then onResponse(absolute path) or onError, then onAfter; all on the main thread.
         */
        public void download(final ResultCallback<String> callback) {
            final Request request = new Request.Builder().url(url).build();
            final File file = new File(destFileDir, destFileName);
            callback.onBefore(request);
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request req, IOException e) {
                    error(main, callback, req, e);
                }

                @Override
                public void onResponse(Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            response.body().close();
                            throw new IOException(response.code() + " " + response.message());
                        }
                        save(main, response, file, callback);
                    } catch (IOException e) {
                        error(main, callback, request, e);
                        return;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file.getAbsolutePath());
                            callback.onAfter();
                        }
                    });
                }
            });
        }
    }

    private static void save(Handler main, Response response, File file,
            final ResultCallback<String> callback) throws IOException {
        file.getParentFile().mkdirs();
        final long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                final int percent = total > 0 ? (int) (done * 100 / total) : -1;
                if (percent > lastPercent) {
                    lastPercent = percent;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.inProgress(percent / 100f);
                        }
                    });
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private static void error(Handler main, final ResultCallback<String> callback,
            final Request request, final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
                callback.onAfter();
            }
        });
    }
}
