// Stand-in for Twitter Kit 3.3.0's com.twitter.sdk.android.tweetui.TweetUi (Twitter Kit is not served).
package com.twitter.sdk.android.tweetui;

public class TweetUi {
    private static TweetUi instance;

    public static synchronized TweetUi getInstance() {
        if (instance == null) {
            instance = new TweetUi();
        }
        return instance;
    }
}
