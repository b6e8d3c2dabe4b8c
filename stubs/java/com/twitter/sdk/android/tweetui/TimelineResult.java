// Stand-in for Twitter Kit 3.3.0's com.twitter.sdk.android.tweetui.TimelineResult (Twitter Kit is not served).
package com.twitter.sdk.android.tweetui;

import java.util.List;

public class TimelineResult<T> {
    public final List<T> items;

    public TimelineResult(List<T> items) {
        this.items = items;
    }
}
