// Stand-in for the WeChat SDK's WXTextObject: plain text content of a share.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}
