/*
 * Robolectric tests drive the realtime results screen for a station through its real views,
 * against the TestServer fake backend that setUp seeds with stations. Each test opens the activity
 * from an Intent with open and forStation. It reaches the ViewPager's current page through
 * currentPage and then blocks in loadedTrains until that page's ViewFlipper leaves child 0. The
 * tests expect child 0 while a fetch runs, 1 for an empty answer, 2 for a failed call and 3 once
 * trains are listed. The helpers are static so TrainMovementActivityTest can reuse them, and store
 * is public because JourneyPlannerFragmentTest, in another package, also calls it.
 */
package com.dorlaTor.activity.realtime;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.common.IntentExtras;
import com.common.Train;
import com.dorlaTor.R;
import com.dorlaTor.TestServer;
import com.dorlaTor.activity.MapsActivity;
import com.dorlaTor.object.realtime.Favourite;
import com.dorlaTor.object.realtime.Station;
import com.dorlaTor.util.PreferencesManager;

import io.realm.Realm;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealtimeResultsActivityTest {
    @Before
    public void setUp() throws Exception {
        // Seeds stations before every test; a test that needs a station outside that set adds it
        // with store.
        TestServer.loadStations();
    }

    static RealtimeResultsActivity open(Intent intent) {
        // setup() drives the activity through create, start and resume, and visible() attaches its
        // window, so RecyclerView rows get laid out and exist as child views.
        return Robolectric.buildActivity(RealtimeResultsActivity.class, intent).setup().visible().get();
    }

    /**
     * Explicit intent that carries only the station code; tests chain further extras such as
     * DIRECTION onto it.
     */
    static Intent forStation(String code) {
        return new Intent(RuntimeEnvironment.getApplication(), RealtimeResultsActivity.class)
                .putExtra(IntentExtras.STATION_CODE, code);
    }

    static View currentPage(RealtimeResultsActivity activity) {
        int position = ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem();
        // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>, so
        // this finds the fragment for the current item; if that fragment was never added, getView
        // fails with a NullPointerException.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    static RecyclerView loadedTrains(final RealtimeResultsActivity activity) throws Exception {
        // Polls through TestServer.waitFor until the current page stops showing child 0, which
        // means the fetch ended with trains, an empty answer or an error; the page is looked up
        // again on each poll, so a tab change made before the call is honoured.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewFlipper) currentPage(activity).findViewById(R.id.fragment_realtime_results_viewflipper)).getDisplayedChild() != 0;
            }
        });
        // Returns the list even when the flipper shows the empty or error child, which the retry
        // tests rely on.
        return (RecyclerView) currentPage(activity).findViewById(R.id.recyclerview);
    }

    @Test
    public void southboundTabListsTrainsGoingSouthSortedByDueTime() throws Exception {
        RealtimeResultsActivity activity = open(forStation("BRAY"));
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView trains = loadedTrains(activity);

        // The adapter must hold trains, but the loop checks only the rows laid out as children,
        // not every adapter item.
        assertTrue(trains.getAdapter().getItemCount() > 0);
        // Starts at -1 so a first train due in 0 minutes still passes; due times 2, 5, 5 pass,
        // while 5 followed by 2 fails.
        int previous = -1;
        for (int i = 0; i < trains.getChildCount(); i++) {
            // Each row's ripple container carries its Train as the view tag, so the row text can
            // be checked against the bound data.
            Train train = (Train) trains.getChildAt(i).findViewById(R.id.row_realtime_result_ripple_container).getTag();
            assertEquals("Greystones", train.destination);
            assertEquals(train.dueIn, ((TextView) trains.getChildAt(i).findViewById(R.id.row_realtime_due_in)).getText().toString());
            assertEquals("DART", ((TextView) trains.getChildAt(i).findViewById(R.id.row_realtime_train_type)).getText().toString());
            // parseInt makes the test fail if a southbound dueIn is not a plain integer.
            assertTrue(Integer.parseInt(train.dueIn) >= previous);
            previous = Integer.parseInt(train.dueIn);
        }
    }

    @Test
    public void theEtaSettingGivesRowsTheirExpectedTime() throws Exception {
        // Set before the activity is built so the rows are bound with the ETA column switched on.
        PreferencesManager.getInstance().setShowEta(true);
        RecyclerView trains = loadedTrains(open(forStation("BRAY")));
        View row = trains.getChildAt(0);
        Train train = (Train) row.findViewById(R.id.row_realtime_result_ripple_container).getTag();
        assertEquals(train.getEta(), ((TextView) row.findViewById(R.id.row_realtime_eta)).getText().toString());
    }

    @Test
    public void deepLinkOpensTheStationInItsPath() {
        // A VIEW intent whose URL path is the station code; for HSTON the title must name Dublin
        // Heuston.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.invalid/HSTON"));
        RealtimeResultsActivity activity = open(intent);
        assertEquals("Trains calling at Dublin Heuston", activity.getTitle().toString());

        Intent unknown = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.invalid/NOWHERE"));
        // Only create() is run, because the activity is expected to finish inside onCreate when
        // the path names no known station.
        assertTrue(Robolectric.buildActivity(RealtimeResultsActivity.class, unknown).create().get().isFinishing());
        Intent noPath = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.invalid"));
        // A URL with no path segment at all must also finish the activity.
        assertTrue(Robolectric.buildActivity(RealtimeResultsActivity.class, noPath).create().get().isFinishing());
    }

    @Test
    public void arrivalsTabShowsOriginsOfTrainsEndingAtHeuston() throws Exception {
        // DIRECTION travels as the enum ordinal; ARRIVALS is expected to open on page index 1.
        RealtimeResultsActivity activity = open(forStation("HSTON").putExtra(IntentExtras.DIRECTION, IntentExtras.Direction.ARRIVALS.ordinal()));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView trains = loadedTrains(activity);

        assertTrue(trains.getChildCount() > 0);
        TextView destination = (TextView) trains.getChildAt(0).findViewById(R.id.row_realtime_destination);
        // On the arrivals tab the destination field shows where the train came from, prefixed with
        // "Origin: ".
        assertTrue(destination.getText().toString().startsWith("Origin: "));
        assertNotNull(trains);
    }

    /**
     * Adds a Station to the default Realm inside executeTransaction, which commits when execute
     * returns and cancels if it throws.
     */
    public static void store(final String code, final String name) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Station station = realm.createObject(Station.class);
                station.setCode(code);
                station.setName(name);
            }
        });
    }

    /**
     * Reads the flipper child of whichever page is current at the time of the call.
     */
    static int displayedChild(RealtimeResultsActivity activity) {
        return ((ViewFlipper) currentPage(activity).findViewById(R.id.fragment_realtime_results_viewflipper)).getDisplayedChild();
    }

    @Test
    public void emptyAnswerShowsEmptyChildAndRetryFetchesAgain() throws Exception {
        // KCOCK is stored locally so the screen accepts it, and the test expects the server to
        // list no trains for it.
        store("KCOCK", "Kilcock");
        RealtimeResultsActivity activity = open(forStation("KCOCK"));
        loadedTrains(activity);
        assertEquals(1, displayedChild(activity));

        currentPage(activity).findViewById(R.id.results_empty_retry_click_container).performClick();
        // Retry must switch back to the loading child at once, before any answer arrives, so the
        // second loadedTrains really waits for a fresh fetch.
        assertEquals(0, displayedChild(activity));
        loadedTrains(activity);
        assertEquals(1, displayedChild(activity));
    }

    @Test
    public void failedCallShowsErrorChildAndRetryLoadsTrains() throws Exception {
        // Breaks the server before opening so the first fetch fails and the error child shows.
        TestServer.breakServer();
        RealtimeResultsActivity activity = open(forStation("BRAY"));
        loadedTrains(activity);
        assertEquals(2, displayedChild(activity));
        // Restarted before retry so the second fetch succeeds and the list child, index 3,
        // appears.
        TestServer.start();

        currentPage(activity).findViewById(R.id.results_error_retry_click_container).performClick();
        loadedTrains(activity);
        assertEquals(3, displayedChild(activity));
    }

    @Test
    public void pullToRefreshIsOnlyEnabledWhileResultsShowAndTheAppBarIsExpanded() throws Exception {
        RealtimeResultsActivity activity = open(forStation("BRAY"));
        loadedTrains(activity);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) currentPage(activity).findViewById(R.id.swipeRefreshLayout);
        // After loading, pull-to-refresh stays off until a touch arrives.
        assertFalse(refresh.isEnabled());

        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; a plain
        // touch down with the app bar still at offset 0 must turn refresh on.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(refresh.isEnabled());

        // A negative offset means the app bar has scrolled partly out of view; with it at -20, the
        // touch-up that follows must leave refresh off.
        activity.onOffsetChanged(null, -20);
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(refresh.isEnabled());
    }

    @Test
    public void favouriteMenuAddsStationWithCurrentDirectionAndUndoRemovesIt() throws Exception {
        RealtimeResultsActivity activity = open(forStation("BRAY"));
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);

        // Page 1 was selected first, so the favourite is saved with that page's direction,
        // SOUTHBOUND.
        shadowOf(activity).clickMenuItem(R.id.menu_favourite);
        // Runs posted main-looper work, such as showing the snackbar, before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        Favourite favourite = Realm.getDefaultInstance().where(Favourite.class).equalTo("stationIdentifier", "BRAY").findFirst();
        assertEquals(IntentExtras.Direction.SOUTHBOUND.ordinal(), favourite.getDirection());
        TextView message = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Station has been added as a favourite", message.getText().toString());
        assertEquals("Remove favourite", favouriteMenuTitle(activity));

        // The snackbar action undoes the add, so the favourite table must end up empty.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(0, Realm.getDefaultInstance().where(Favourite.class).count());
        assertEquals("Add favourite", favouriteMenuTitle(activity));
    }

    static String favouriteMenuTitle(RealtimeResultsActivity activity) {
        // Advances the main looper clock by 300 ms so work posted with a delay of up to that long
        // runs before the toolbar menu title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        return menu.findItem(R.id.menu_favourite).getTitle().toString();
    }

    @Test
    public void mapMenuOpensTheStationOnAMap() throws Exception {
        RealtimeResultsActivity activity = open(forStation("BRAY"));
        // The map item must start MapsActivity; the captured intent is then used to build that
        // activity for real.
        shadowOf(activity).clickMenuItem(R.id.menu_map);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());

        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The map fragment's view is expected to be a TextView describing the markers placed,
        // starting with the station's marker and coordinates.
        TextView map = (TextView) maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        assertTrue(map.getText().toString().startsWith("Marker: Bray Daly (53.2043, -6.10062)"));
    }

    @Test
    public void shortcutMenuInTheFreeBuildOffersPremiumAndDownloadOpensTheStore() throws Exception {
        RealtimeResultsActivity activity = open(forStation("BRAY"));
        // In the free build the shortcut item shows a dialog that contains the premium purchase
        // layout.
        shadowOf(activity).clickMenuItem(R.id.menu_create_shortcut);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.premium_purchase_root));

        // The positive button must start an ACTION_VIEW intent with a market: URI.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());
    }
}
