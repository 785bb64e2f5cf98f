// Replacement for the xinmei font SDK's IHttpCallBack: result of a font list request, called on the main thread.
package com.xinmei365.fontsdk.callback;

public interface IHttpCallBack {

    void onSuccess(Object obj);

    void onErr(String message);
}
