package com.bralerix.qianming.module;

import com.zhy.http.okhttp.callback.ResultCallback;

/**
 * App-side base of the download callbacks; adds nothing to ResultCallback.
 */
public abstract class FontResultCallBack<T> extends ResultCallback<T> {
}
