// Stand-in for Twitter Kit 3.3.0's com.twitter.sdk.android.core.TwitterAuthConfig (Twitter Kit is not served). The list timeline
// is read without signing in, so the keys are not sent anywhere.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
