package com.dorlaTor.fragment;

import android.os.Bundle;
import android.support.v4.app.h;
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
import com.twitter.sdk.android.core.a.s;
import com.twitter.sdk.android.core.k;
import com.twitter.sdk.android.core.w;
import com.twitter.sdk.android.tweetui.ab;
import com.twitter.sdk.android.tweetui.am;
import com.twitter.sdk.android.tweetui.ap;

/**
 * Shows a Twitter timeline, loaded once the Twitter client reports ready.
 */
public class NewsFragment extends h implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView newsList;

    private ProgressBar progressView;
    private View emptyView;
    private SwipeRefreshLayout swipeRefresh;
    private am timelineAdapter;

    public static h newInstance() {
        return new NewsFragment();
    }


    // Registers for events and sets up the list once the view exists
    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Registered in a() and unregistered in x(), so readiness is only heard while the view
        // exists.
        Application.getInstance().getBus().a(this);
        newsList = (RecyclerView) view.findViewById(R.id.news_recycler_view);
        newsList.setLayoutManager(new LinearLayoutManager(k()));
        emptyView = view.findViewById(R.id.news_empty_view);
        progressView = (ProgressBar) view.findViewById(R.id.news_progress_view);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
    }

    private void loadTimeline(){
        // Builds the adapter only once, and only after there is a context, a list and a ready
        // Twitter client; until then later calls retry.
        if (k() != null && timelineAdapter == null && newsList != null && Application.getInstance().twitterReady) {


            final ap timelineFilter = new ap.a_2()
                    .a("irish-rail-news", "steemcb")
                    .a();

            timelineAdapter = new am.a_2(k())
                    .a(timelineFilter)
                    .a();
            newsList.setAdapter(timelineAdapter);
            // The progress bar is hidden when the first load succeeds or fails.
            if (timelineAdapter.a() == 0) {
                timelineAdapter.a(new com.twitter.sdk.android.core.c_2<ab<s>>() {
                    @Override
                    public void a(k<ab<s>> abVoidResult) {
                        progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void a(w e) {
                        progressView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @com.squareup.a.h
    public void onTwitterReady(TwitterReadyEvent event) {
        if(m()!=null){
            // The ready event may arrive off the main thread, so view work is moved onto it.
            m().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadTimeline();
                }
            });
        }

    }


    @Override
    public void v() {
        super.v();
        // Also tried on resume, in case Twitter became ready while no event was heard.
        loadTimeline();
    }

    // Unregisters from events when the view goes away
    @Override
    public void x(){
        Application.getInstance().getBus().b(this);
        super.x();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onRefresh() {
        // Pull to refresh does nothing until the timeline exists; the empty view is hidden only on
        // success.
        if (timelineAdapter != null) {
            timelineAdapter.a(new com.twitter.sdk.android.core.c_2<ab<s>>() {
                @Override
                public void a(k<ab<s>> abVoidResult) {
                    swipeRefresh.setRefreshing(false);
                    emptyView.setVisibility(View.GONE);
                }

                @Override
                public void a(w e) {
                    swipeRefresh.setRefreshing(false);
                }
            });
        }
    }
}
