// Stand-in for Twitter Kit 3.3.0's com.twitter.sdk.android.core.TwitterException (Twitter Kit is not served).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
