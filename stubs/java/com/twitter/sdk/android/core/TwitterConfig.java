// Stand-in for Twitter Kit 3.3.0's com.twitter.sdk.android.core.TwitterConfig (Twitter Kit is not served).
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder logger(Logger logger) {
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        /**
         * Settings are dropped here, while Twitter Kit's config keeps them.
         */
        public TwitterConfig build() {
            return new TwitterConfig();
        }
    }
}
