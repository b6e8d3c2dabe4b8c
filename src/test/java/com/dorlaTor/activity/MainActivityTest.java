/*
 * Exercises the home screen against the stub server: the stored tab, the station list and its
 * search, opening a favourite, and the ETA menu toggle. Fragments are found by the tags
 * FragmentPagerAdapter gives them, and their lists are read only after waitFor has run the main
 * looper until they have rows.
 */
package com.dorlaTor.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.common.IntentExtras;
import com.dorlaTor.R;
import com.dorlaTor.TestServer;
import com.dorlaTor.activity.realtime.RealtimeResultsActivity;
import com.dorlaTor.activity.realtime.RealtimeResultsActivityTest;
import com.dorlaTor.object.realtime.Favourite;
import com.dorlaTor.util.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** The list of a home tab, once it has rows. */
    static RecyclerView filled(final MainActivity activity, final int tab) throws Exception {
        // FragmentPagerAdapter tags each fragment "android:switcher:" plus the pager id and the
        // item id, which by default is the position, so tab 0 gives the station list's fragment.
        final String tag = "android:switcher:" + R.id.viewpager + ":" + tab;
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.stations_recycler_view);
                return list.getAdapter() != null && list.getChildCount() > 0;
            }
        });
        // Looked up again after the wait, since the list found inside the callable is not
        // reachable here.
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.stations_recycler_view);
    }

    @Test
    public void opensOnTheStoredTabRemembersTheChosenOneAndFillsTheStationList() throws Exception {
        // Stored before the activity is built, because onCreate reads it only once.
        PreferencesManager.getInstance().setLastHomepageIndex(2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals("Journey Planner", tabs.getTabAt(2).getText().toString());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(0);
        // Selecting tab 0 goes through the page-change listener, which writes the index back at
        // once.
        assertEquals(0, PreferencesManager.getInstance().getLastHomepageIndex());
        RecyclerView stations = filled(activity, 0);
        // The stub data is expected to give 22 stations, with Bray Daly first in the list.
        assertEquals(22, stations.getAdapter().getItemCount());
        assertEquals("Bray Daly", ((TextView) stations.getChildAt(0).findViewById(R.id.row_favourite_name)).getText().toString());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3, false);
        // Idling lets the page switch and any pending callbacks finish before the write.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Another entry is written while the news tab shows; the station list is expected to keep
        // its 22 rows.
        RealtimeResultsActivityTest.store("KCOCK", "Kilcock");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(22, stations.getAdapter().getItemCount());
    }

    @Test
    public void searchFiltersStationsAndATapOpensTheStation() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView stations = filled(activity, 0);

        ((android.support.v7.widget.SearchView) activity.findViewById(R.id.station_list_searchview)).setQuery("dublin", false);
        // The filter runs on the main looper, so the looper is idled before counting; "dublin" is
        // expected to leave three stations.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, stations.getAdapter().getItemCount());

        // The first filtered row is expected to carry the code CNLLY into the results screen's
        // intent.
        stations.getChildAt(0).findViewById(R.id.row_station_ripple_container).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RealtimeResultsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("CNLLY", intent.getStringExtra(IntentExtras.STATION_CODE));
    }

    @Test
    public void aFavouriteOpensResultsOnItsSavedDirection() throws Exception {
        // Stations are saved first, then one favourite in its own transaction, before the screen
        // is built.
        TestServer.loadStations();
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Favourite favourite = realm.createObject(Favourite.class);
                favourite.setName("Maynooth");
                favourite.setStationIdentifier("MYNTH");
                favourite.setDirection(IntentExtras.Direction.WESTBOUND.ordinal());
            }
        });
        // Opens straight on the favourites tab so its list fills without switching.
        PreferencesManager.getInstance().setLastHomepageIndex(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView favourites = filled(activity, 1);

        favourites.getChildAt(0).findViewById(R.id.row_favourite_ripple_container).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("MYNTH", intent.getStringExtra(IntentExtras.STATION_CODE));
        // The saved direction ordinal is passed on as an int extra; -1 is only the default here,
        // so a missing extra would fail this check.
        assertEquals(IntentExtras.Direction.WESTBOUND.ordinal(), intent.getIntExtra(IntentExtras.DIRECTION, -1));
    }

    @Test
    public void showEtaMenuItemTogglesTheSetting() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The menu item is shown on the toolbar, so it is read from the toolbar's menu.
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().getItem(0);
        assertEquals("Show ETA", item.getTitle().toString());

        // Called directly rather than through a click; with the setting off at the start, one
        // toggle turns it on.
        activity.onOptionsItemSelected(item);
        assertTrue(item.isChecked());
        assertTrue(PreferencesManager.getInstance().isShowEta());
    }
}
