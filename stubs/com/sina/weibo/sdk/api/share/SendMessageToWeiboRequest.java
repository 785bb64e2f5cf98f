// Stand-in for the Weibo SDK's SendMessageToWeiboRequest: a request to post one content.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {

    public WeiboMessage message;
}
