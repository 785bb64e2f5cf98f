// Stand-in for the Weibo SDK's BaseMediaObject: common type of the text, image and web page contents of a post.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
