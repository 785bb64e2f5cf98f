// Stand-in for the QQ SDK's IUiListener: the callback that learns how a QQ or QZone share went.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
