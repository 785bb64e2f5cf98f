// Stand-in for the Weibo SDK's BaseRequest: common part of the requests that IWeiboShareAPI.sendRequest sends.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
