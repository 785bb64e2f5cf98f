// Stand-in for the Weibo SDK's WeiboShareException: thrown when the Weibo app cannot take a post.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends RuntimeException {

    public WeiboShareException(String message) {
        super(message);
    }
}
