// Stand-in for the Weibo SDK's BaseResponse: the result of a post (errCode 0 done, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    /** Intent extras that carry a result back to the app (read by IWeiboShareAPI.handleWeiboResponse). */
    public static final String EXTRA_ERR_CODE = "weibo.errCode";
    public static final String EXTRA_ERR_MSG = "weibo.errMsg";

    public int errCode;
    public String errMsg;
}
