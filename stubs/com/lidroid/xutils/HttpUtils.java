// Replacement for xUtils' HttpUtils: download() sends the params as a form body and writes the response to a file.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Sends the request on a background thread and writes the body to target (parent folders are
     * created). The callback runs on the main thread.
     */
    public void download(final HttpRequest.HttpMethod method, final String url, final String target,
            final RequestParams params, final RequestCallBack<File> callBack) {
        // Unlike xUtils, whose download returns an HttpHandler that can cancel the transfer and
        // reports progress, this stub returns nothing and never reports progress. Each call starts
        // its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(method, url, target, params);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(file));
                        }
                    });
                } catch (final HttpException e) {
                    fail(callBack, e);
                } catch (final Exception e) {
                    fail(callBack, new HttpException(0, String.valueOf(e.getMessage())));
                }
            }
        }).start();
    }

    private File fetch(HttpRequest.HttpMethod method, String url, String target,
            RequestParams params) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method.name());
            byte[] body = (params == null ? "" : params.toFormBody()).getBytes("UTF-8");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code, code + " " + conn.getResponseMessage());
            }
            File file = new File(target);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            InputStream in = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    fos.write(buf, 0, n);
                }
            } finally {
                fos.close();
                in.close();
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    private void fail(final RequestCallBack<File> callBack, final HttpException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }
}
