// Replacement for okhttputils' ResultCallback: download callbacks, called on the main thread.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

public abstract class ResultCallback<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    /** progress runs from 0 to 1; only reported when the server gives a length. */
    public void inProgress(float progress) {
    }

    public void onError(Request request, Exception e) {
    }

    public abstract void onResponse(T response);
}
