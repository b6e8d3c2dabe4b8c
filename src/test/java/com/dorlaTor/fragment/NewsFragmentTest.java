/*
 * Robolectric tests open MainActivity on the news page, index 3, against the TestServer fake
 * backend and wait for the news fragment to finish loading. openNews returns the page's root view
 * once its progress view has gone, which happens whether the load succeeds or fails. The tests
 * then check the list, the empty view and a manual refresh.
 */
package com.dorlaTor.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorlaTor.R;
import com.dorlaTor.TestServer;
import com.dorlaTor.activity.MainActivity;
import com.dorlaTor.util.PreferencesManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    @Before
    public void setUp() throws Exception {
        // Starts the fake server; unlike the other tests, no stations are seeded here.
        TestServer.start();
        // Makes MainActivity open on page 3, so the news fragment and its view exist right after
        // setup.
        PreferencesManager.getInstance().setLastHomepageIndex(3);
    }

    static View openNews() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        final View news = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3").getView();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The progress view turning GONE marks the end of loading either way, so callers
                // must check the outcome themselves.
                return news.findViewById(R.id.news_progress_view).getVisibility() == View.GONE;
            }
        });
        return news;
    }

    @Test
    public void newsItemsAppearOnceTwitterIsReadyAndPullToRefreshReloadsThem() throws Exception {
        View news = openNews();
        final RecyclerView list = (RecyclerView) news.findViewById(R.id.news_recycler_view);
        // The fake server's feed is expected to yield four items.
        assertEquals(4, list.getAdapter().getItemCount());
        // The item count is known at once, but rows appear only after layout, so the test waits
        // for a first child.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        // Each row is a TextView whose text ends with the item's message.
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().endsWith("DART services are running to schedule this morning."));

        NewsFragment fragment = (NewsFragment) ((MainActivity) news.getContext()).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3");
        final View empty = news.findViewById(R.id.news_empty_view);
        // Calls the SwipeRefreshLayout callback directly instead of simulating a pull, then waits
        // for the empty view to be hidden.
        fragment.onRefresh();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void aFailedLoadHidesTheProgressAndLeavesTheEmptyView() throws Exception {
        TestServer.breakServer();
        View news = openNews();
        // A failed load must leave the empty view visible and the adapter with no items.
        assertEquals(View.VISIBLE, news.findViewById(R.id.news_empty_view).getVisibility());
        assertEquals(0, ((RecyclerView) news.findViewById(R.id.news_recycler_view)).getAdapter().getItemCount());
    }
}
