// Stand-in for Twitter Kit 3.3.0's com.twitter.sdk.android.core.Logger (Twitter Kit is not served).
package com.twitter.sdk.android.core;

public interface Logger {
}
