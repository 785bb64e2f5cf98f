// Stand-in for the Weibo SDK's IWeiboDownloadListener: told when the Weibo app is missing and is not downloaded.
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {

    void onCancel();
}
