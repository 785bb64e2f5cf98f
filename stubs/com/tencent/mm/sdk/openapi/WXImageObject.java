// Stand-in for the WeChat SDK's WXImageObject: a local image file as the content of a share.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;
}
