// Stand-in for the WeChat SDK's WXWebpageObject: a link as the content of a share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
