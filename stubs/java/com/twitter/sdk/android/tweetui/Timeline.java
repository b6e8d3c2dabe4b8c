// Stand-in for Twitter Kit 3.3.0's com.twitter.sdk.android.tweetui.Timeline (Twitter Kit is not served): a source of
// items, read newest first.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;

public interface Timeline<T> {
    void next(Long sinceId, Callback<TimelineResult<T>> cb);
}
