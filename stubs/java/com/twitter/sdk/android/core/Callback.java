// Stand-in for Twitter Kit 3.3.0's com.twitter.sdk.android.core.Callback (Twitter Kit is not served): called on the main thread.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
