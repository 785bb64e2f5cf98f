// Stand-in for the Weibo SDK's IWeiboHandler: holds the callback that receives a post's result.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
