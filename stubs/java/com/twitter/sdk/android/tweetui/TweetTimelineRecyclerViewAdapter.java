// Stand-in for Twitter Kit 3.3.0's com.twitter.sdk.android.tweetui.TweetTimelineRecyclerViewAdapter (Twitter Kit is
// not served): one text row per tweet of its timeline, newest first.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.List;

public class TweetTimelineRecyclerViewAdapter extends RecyclerView.Adapter<TweetTimelineRecyclerViewAdapter.TweetViewHolder> {
    private final Context context;
    private final Timeline<Tweet> timeline;
    private List<Tweet> tweets = new ArrayList<>();

    private TweetTimelineRecyclerViewAdapter(Context context, Timeline<Tweet> timeline) {
        this.context = context;
        this.timeline = timeline;
    }

    public void refresh(final Callback<TimelineResult<Tweet>> cb) {
        timeline.next(null, new Callback<TimelineResult<Tweet>>() {
            @Override
            public void success(Result<TimelineResult<Tweet>> result) {
                tweets = result.data.items;
                notifyDataSetChanged();
                cb.success(result);
            }

            @Override
            public void failure(TwitterException exception) {
                cb.failure(exception);
            }
        });
    }

    @Override
    public TweetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows here are plain text views, not Twitter Kit's styled tweet views.
        TextView row = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setBackgroundColor(Color.WHITE);
        return new TweetViewHolder(row);
    }

    @Override
    public void onBindViewHolder(TweetViewHolder holder, int position) {
        // Reaching the last row loads nothing older here, unlike Twitter Kit, which then requests
        // the previous page.
        Tweet tweet = tweets.get(position);
        ((TextView) holder.itemView).setText(tweet.createdAt + "\n" + tweet.text);
    }

    @Override
    public int getItemCount() {
        return tweets.size();
    }

    public static class TweetViewHolder extends RecyclerView.ViewHolder {
        TweetViewHolder(TextView itemView) {
            super(itemView);
        }
    }

    public static class Builder {
        private final Context context;
        private Timeline<Tweet> timeline;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeline(Timeline<Tweet> timeline) {
            this.timeline = timeline;
            return this;
        }

        public TweetTimelineRecyclerViewAdapter build() {
            return new TweetTimelineRecyclerViewAdapter(context, timeline);
        }
    }
}
