// Stand-in for Twitter Kit 3.3.0's com.twitter.sdk.android.core.models.Tweet (Twitter Kit is not served): the fields the
// timeline rows show.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final long id;
    public final String createdAt;
    public final String text;

    public Tweet(long id, String createdAt, String text) {
        this.id = id;
        this.createdAt = createdAt;
        this.text = text;
    }
}
