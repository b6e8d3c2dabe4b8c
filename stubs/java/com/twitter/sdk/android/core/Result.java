// Stand-in for Twitter Kit 3.3.0's com.twitter.sdk.android.core.Result (Twitter Kit is not served).
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
