// Stand-in for Twitter Kit 3.3.0's com.twitter.sdk.android.tweetui.TwitterListTimeline (Twitter Kit is not served):
// loads a list's statuses, a JSON array of tweets, over HTTP with OkHttp.
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TwitterListTimeline implements Timeline<Tweet> {
    private final OkHttpClient client = new OkHttpClient();
    private final String slug;
    private final String ownerScreenName;

    private TwitterListTimeline(String slug, String ownerScreenName) {
        this.slug = slug;
        this.ownerScreenName = ownerScreenName;
    }

    @Override
    public void next(Long sinceId, final Callback<TimelineResult<Tweet>> cb) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Request request;
        try {
            request = new Request.Builder()
                    .url("http://api.twitter.com/1.1/lists/statuses.json?slug=" + URLEncoder.encode(slug, "UTF-8")
                            + "&owner_screen_name=" + URLEncoder.encode(ownerScreenName, "UTF-8"))
                    .build();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request failedRequest, IOException e) {
                fail(new TwitterException("Request failed", e));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    fail(new TwitterException("HTTP " + response.code(), null));
                    return;
                }
                try {
                    JSONArray statuses = new JSONArray(response.body().string());
                    final List<Tweet> tweets = new ArrayList<>();
                    for (int i = 0; i < statuses.length(); i++) {
                        JSONObject status = statuses.getJSONObject(i);
                        tweets.add(new Tweet(status.getLong("id"), status.getString("created_at"), status.getString("text")));
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.success(new Result<>(new TimelineResult<>(tweets)));
                        }
                    });
                } catch (JSONException e) {
                    fail(new TwitterException("Unreadable timeline", e));
                }
            }

            private void fail(final TwitterException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.failure(e);
                    }
                });
            }
        });
    }

    public static class Builder {
        private String slug;
        private String ownerScreenName;

        public Builder() {
        }

        public Builder slugWithOwnerScreenName(String slug, String ownerScreenName) {
            this.slug = slug;
            this.ownerScreenName = ownerScreenName;
            return this;
        }

        public TwitterListTimeline build() {
            // This stub builds even when the slug or owner is missing, unlike Twitter Kit, whose
            // build throws when no list is named.
            return new TwitterListTimeline(slug, ownerScreenName);
        }
    }
}
