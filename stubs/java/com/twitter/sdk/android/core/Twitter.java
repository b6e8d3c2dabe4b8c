// Stand-in for Twitter Kit 3.3.0's com.twitter.sdk.android.core.Twitter (Twitter Kit is not served).
package com.twitter.sdk.android.core;

public class Twitter {
    /**
     * Does nothing here.
     */
    public static void initialize(TwitterConfig config) {
    }
}
