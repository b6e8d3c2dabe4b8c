/*
 * Shows a Twitter list timeline in a pull-to-refresh RecyclerView. loadTimeline builds the
 * timeline adapter only when the fragment has a context, the list view exists and the
 * Application's twitterReady flag is set. It is tried on each onResume and again when a
 * TwitterReadyEvent arrives. Swipe-to-refresh reloads that same adapter and then stops the
 * spinner.
 */
package com.dorlaTor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dorlaTor.Application;
import com.dorlaTor.R;
import com.dorlaTor.event.TwitterReadyEvent;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.tweetui.TimelineResult;
import com.twitter.sdk.android.tweetui.TweetTimelineRecyclerViewAdapter;
import com.twitter.sdk.android.tweetui.TwitterListTimeline;

public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView newsList;

    private ProgressBar progressView;
    private View emptyView;
    private SwipeRefreshLayout swipeRefresh;
    private TweetTimelineRecyclerViewAdapter timelineAdapter;

    public static Fragment newInstance() {
        return new NewsFragment();
    }


    // Registers for events and sets up the list once the view exists
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered in onViewCreated() and unregistered in onDestroyView(), so readiness is only heard while the view
        // exists.
        Application.getInstance().getBus().register(this);
        newsList = (RecyclerView) view.findViewById(R.id.news_recycler_view);
        newsList.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = view.findViewById(R.id.news_empty_view);
        progressView = (ProgressBar) view.findViewById(R.id.news_progress_view);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
    }

    private void loadTimeline(){
        // The null check on timelineAdapter means the adapter is built at most once per fragment
        // instance; later calls do nothing.
        if (getContext() != null && timelineAdapter == null && newsList != null && Application.getInstance().twitterReady) {


            // The timeline source is a fixed list slug and owner screen name.
            final TwitterListTimeline timeline = new TwitterListTimeline.Builder()
                    .slugWithOwnerScreenName("irish-rail-news", "steemcb")
                    .build();

            timelineAdapter = new TweetTimelineRecyclerViewAdapter.Builder(getContext())
                    .setTimeline(timeline)
                    .build();
            newsList.setAdapter(timelineAdapter);
            // A new adapter starts empty, so the first page is requested here. The progress bar is
            // hidden whether that succeeds or fails.
            if (timelineAdapter.getItemCount() == 0) {
                timelineAdapter.refresh(new Callback<TimelineResult<Tweet>>() {
                    @Override
                    public void success(Result<TimelineResult<Tweet>> result) {
                        progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(TwitterException e) {
                        progressView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @com.squareup.otto.Subscribe
    public void onTwitterReady(TwitterReadyEvent event) {
        // Otto calls subscribers on the posting thread, so loading is moved to the UI thread. With
        // no attached activity the event is dropped, and onResume tries again later.
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadTimeline();
                }
            });
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where Twitter was ready before this fragment registered, when no event
        // will reach it.
        loadTimeline();
    }

    // Unregisters from events when the view goes away
    @Override
    public void onDestroyView(){
        Application.getInstance().getBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onRefresh() {
        // With no adapter yet, there is nothing to reload.
        if (timelineAdapter != null) {
            timelineAdapter.refresh(new Callback<TimelineResult<Tweet>>() {
                @Override
                public void success(Result<TimelineResult<Tweet>> result) {
                    // The empty view is hidden only after a successful refresh; on failure only
                    // the spinner stops.
                    swipeRefresh.setRefreshing(false);
                    emptyView.setVisibility(View.GONE);
                }

                @Override
                public void failure(TwitterException e) {
                    swipeRefresh.setRefreshing(false);
                }
            });
        }
    }
}
