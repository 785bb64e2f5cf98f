/*
 * Callback interface that supplies a Context and two request flags, and receives success,
 * error-code and progress events.
 */
package com.calsano.main;

import android.content.Context;

public interface UICallback {
    Context getContext();
    boolean isRequestDependence();
    boolean isRequestAlipay();
    void onSuccess();
    void onFailure(int errcode);
    void onProgressUpdate(int progress);
}
