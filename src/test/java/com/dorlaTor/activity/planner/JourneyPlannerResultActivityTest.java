/*
 * Drives the journey planner results screen against the stub server or a one-off reply. plan()
 * passes a request through the intent and waits until the view flipper leaves its first child; the
 * tests read child 3 as the list, child 1 as no journeys and child 2 as a failed call. Taps are
 * sent as real touch events so the list handles them itself, and the started intents are checked
 * for the intermediate stops screen and the booking page.
 */
package com.dorlaTor.activity.planner;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.common.IntentExtras;
import com.dorlaTor.R;
import com.dorlaTor.TestServer;
import com.dorlaTor.object.planner.JourneyLegObject;
import com.dorlaTor.object.planner.JourneyPlannerRequestObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The very tall screen lets the list lay out every row, so getChildAt can reach the leg rows below
 * the first journey.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class JourneyPlannerResultActivityTest {
    @Before
    public void setUp() throws Exception {
        // start() points the proxy back at the stub server, since another test in this class may
        // have left it on a broken or fixed-reply server.
        TestServer.start();
    }

    static JourneyPlannerResultActivity plan(String from, String to) throws Exception {
        JourneyPlannerRequestObject request = new JourneyPlannerRequestObject();
        request.setFromStation(from);
        request.setToStation(to);
        request.setRequestDate("14/12/2026");
        request.setRequestFromTime("10:00");
        Intent intent = new Intent().putExtra(IntentExtras.JOURNEY_REQUEST, request);
        final JourneyPlannerResultActivity activity = Robolectric.buildActivity(JourneyPlannerResultActivity.class, intent).setup().visible().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Child 0 shows while the request runs; any other child means it has finished one
                // way or the other.
                return displayedChild(activity) != 0;
            }
        });
        return activity;
    }

    static int displayedChild(JourneyPlannerResultActivity activity) {
        return ((ViewFlipper) activity.findViewById(R.id.activity_journey_planner_results_viewflipper)).getDisplayedChild();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tap(RecyclerView list, View row) {
        // A down and an up at the same point 50 ms apart make a tap; idling for 500 ms lets the
        // resulting click and relayout run.
        long now = SystemClock.uptimeMillis();
        // Ten pixels in from the row's corner, so the point falls inside the row rather than on
        // its edge.
        float x = row.getLeft() + 10;
        float y = row.getTop() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    @Test
    public void journeysAreListedAndAGroupExpandsToItsLegs() throws Exception {
        JourneyPlannerResultActivity activity = plan("Howth", "Maynooth");
        // Child 3 holds the results list.
        assertEquals(3, displayedChild(activity));
        assertEquals("Howth to Maynooth", activity.getSupportActionBar().getSubtitle().toString());

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        View journey = list.getChildAt(0);
        assertEquals("10:05", text(journey, R.id.origin_station_time));
        assertEquals("Howth", text(journey, R.id.origin_station_name));
        assertEquals("Maynooth", text(journey, R.id.dest_station_name));
        assertEquals("11:05", text(journey, R.id.dest_station_time));
        // 10:05 to 11:05 is a whole hour with no minutes, which gives "1 hr " with its trailing
        // space.
        assertEquals("1 hr ", text(journey, R.id.journey_duration));
        assertEquals("1 change", text(journey, R.id.journey_changes));
        assertEquals("\u20ac4.30", text(journey, R.id.journey_cost));

        // Tapping the journey expands it in the same list: the change at Dublin Connolly comes
        // next, then the destination.
        tap(list, journey);
        View leg = list.getChildAt(1);
        assertEquals("Dublin Connolly", text(leg, R.id.journey_leg_station_name));
        assertEquals("Arr: 10:23\nPlatform 1", text(leg, R.id.journey_leg_arrive_station_time));
        assertEquals("Dep: 10:32\nPlatform 4", text(leg, R.id.journey_leg_depart_station_time));
        assertEquals("Commuter P420 Grand Canal Dock - Maynooth", text(leg, R.id.journey_leg_description));
        View destination = list.getChildAt(2);
        assertEquals("Maynooth", text(destination, R.id.journey_leg_station_name));
        assertEquals("Arr: 11:05\nPlatform 4", text(destination, R.id.journey_leg_arrive_station_time));

        // The link starts a new screen with the first leg as a parcelable extra, and the stops
        // screen is then built from that same intent.
        leg.findViewById(R.id.intermediate_stations_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        JourneyLegObject first = intent.getParcelableExtra(IntermediateStationsListActivity.intermediateStationsExtra);
        IntermediateStationsListActivity stops = Robolectric.buildActivity(IntermediateStationsListActivity.class, intent).setup().visible().get();
        RecyclerView stopList = (RecyclerView) stops.findViewById(R.id.recyclerview);
        // Three stop rows, the first departing at 10:05 like the journey itself and the second
        // being Howth Junction.
        assertEquals(3, stopList.getAdapter().getItemCount());
        assertEquals("Howth Junction", text(stopList.getChildAt(1), R.id.intermediate_station_name));
        assertEquals("Dep: 10:05", text(stopList.getChildAt(0), R.id.intermediate_station_depart_time));
        assertEquals("Between Howth and Dublin Connolly", stops.getSupportActionBar().getSubtitle().toString());
        // The parcelled leg still departs from Howth, even though the row that was clicked shows
        // the change at Dublin Connolly.
        assertEquals("Howth", first.departStation);

        // Booking opens an ACTION_VIEW intent for the journey planner's query page, so a browser
        // rather than an in-app screen handles it.
        destination.findViewById(R.id.journey_planner_book_online_ripple).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://journeyplanner.irishrail.ie/bin/query.exe/en?"));
    }

    @Test
    public void extraTimeRowsAndRoutesAreIgnoredAndAJourneyWithoutLegsIsLeftOut() throws Exception {
        // Hand-written page: one overview row with a details row holding two route links and three
        // time rows, then a second overview row with no details row, so only the first should
        // become a journey.
        String page = "<tr id=\"trOverviewC0-0\"><td>10:00</td><td>10:30</td><td>0:30</td><span class=\"changeValue\">0</span>"
                + "<tr style=\"display:none;\" class=\"connectionDetails serviceDetails\" id=\"trC0-0\"><div class=\"locations\"><b>Howth</b> to <b>Bray Daly</b></div>"
                + "<td colspan=\"2\" class=\"timeValue\">10:00</td><td class=\"station\"><a href=\"?start=1&amp;\">Howth</a>"
                + "<a title=\"route information\">DART E1</a><a title=\"route information\">DART E2</a>"
                + "<td colspan=\"2\" class=\"timeValue\">10:30</td><td class=\"station\"><a href=\"?start=1&amp;\">Bray Daly</a>"
                + "<td colspan=\"2\" class=\"timeValue\">10:31</td><td class=\"station\">Fuer die Funktionen gConnections"
                + "<tr id=\"trOverviewC0-1\"><td>11:00</td><td>11:30</td><td colspan=\"2\" class=\"timeValue\">11:00</td><td class=\"station\">gConnections";
        // Content-Length uses page.length(), a count of chars that equals the byte count only
        // because the page is all ASCII; Connection: close ends each exchange.
        TestServer.answer("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: " + page.length() + "\r\n\r\n" + page);
        JourneyPlannerResultActivity activity = plan("Howth", "Bray Daly");
        assertEquals(3, displayedChild(activity));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // One journey only, and its destination time is the 10:30 of the linked Bray Daly row
        // rather than the later 10:31 row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("10:30", text(list.getChildAt(0), R.id.dest_station_time));
    }

    @Test
    public void aPageWithoutJourneysShowsTheEmptyChildAndAFailedCallTheErrorChild() throws Exception {
        // The stub server's reply for this pair is expected to hold no journeys, so child 1 shows.
        assertEquals(1, displayedChild(plan("Howth", "Dublin Heuston")));

        // After breakServer every call gets a non-HTTP reply and fails, so child 2 shows; the next
        // test's setUp points the proxy back.
        TestServer.breakServer();
        assertEquals(2, displayedChild(plan("Howth", "Maynooth")));
    }
}
