/*
 * Robolectric tests cover the train movement timeline screen. It is opened either from a row on
 * the realtime results screen or from a hand-built intent that carries a Train and a station code.
 * waitForChild polls the screen's ViewFlipper until it shows a given child. The tests expect child
 * 2 once movements load, child 1 after a failed lookup and child 0 right after retry.
 */
package com.dorlaTor.activity.realtime;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.common.IntentExtras;
import com.common.Train;
import com.dorlaTor.R;
import com.dorlaTor.TestServer;
import com.dorlaTor.adapter.TrainMovementAdapter;
import com.dorlaTor.object.realtime.TrainMovement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrainMovementActivityTest {
    @Before
    public void setUp() throws Exception {
        TestServer.loadStations();
    }

    /**
     * Blocks through TestServer.waitFor until the flipper shows exactly the given child, not
     * merely any child other than the loading one.
     */
    static void waitForChild(final TrainMovementActivity activity, final int child) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewFlipper) activity.findViewById(R.id.activity_train_movements_viewflipper)).getDisplayedChild() == child;
            }
        });
    }

    @Test
    public void aTrainRowOpensItsMovementsAsATimeline() throws Exception {
        RealtimeResultsActivity results = RealtimeResultsActivityTest.open(RealtimeResultsActivityTest.forStation("MYNTH"));
        RecyclerView trains = RealtimeResultsActivityTest.loadedTrains(results);
        // Clicking a row's ripple container must start the movement screen with the row's Train
        // and the station code as extras.
        trains.getChildAt(0).findViewById(R.id.row_realtime_result_ripple_container).performClick();
        Intent intent = shadowOf(results).getNextStartedActivity();
        Train train = intent.getParcelableExtra(IntentExtras.TRAIN);
        assertEquals("MYNTH", intent.getStringExtra(IntentExtras.STATION_CODE));

        TrainMovementActivity activity = Robolectric.buildActivity(TrainMovementActivity.class, intent).setup().visible().get();
        // The MYNTH train is expected to be a Commuter service, and the title joins its type,
        // origin and destination.
        assertEquals("Commuter from " + train.origin + " to " + train.destination, activity.getSupportActionBar().getTitle().toString());
        assertEquals(train.getEtaText(), ((TextView) activity.findViewById(R.id.activity_train_movement_eta)).getText().toString());
        waitForChild(activity, 2);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        List<TrainMovement> movements = ((TrainMovementAdapter) list.getAdapter()).movements;
        // Six rows are expected once timing points, with location type T, have been dropped.
        assertEquals(6, movements.size());
        int next = -1;
        for (int i = 0; i < movements.size(); i++) {
            assertFalse("T".equals(movements.get(i).locationType));
            // Keeps the last index flagged as the next stop, or -1 when none is flagged.
            if (movements.get(i).isNextArriveStation) {
                next = i;
            }
        }
        for (int i = 0; i < movements.size(); i++) {
            // Rows before the next stop count as called at, but only when that stop is past index
            // 0; for next = 3, rows 0 to 2 are true and the rest false, while for next = 0 or -1
            // none are.
            assertEquals(next > 0 && i < next, movements.get(i).hasCalledAtStation);
        }
    }

    @Test
    public void anUnknownTrainShowsTheErrorChildAndRetryAsksAgain() throws Exception {
        // The test server is expected not to know E999, so the lookup fails.
        Train train = new Train();
        train.code = "E999";
        train.origin = "Howth";
        train.destination = "Greystones";
        // No component is set because Robolectric builds the activity class directly from this
        // intent.
        Intent intent = new Intent().putExtra(IntentExtras.TRAIN, train).putExtra(IntentExtras.STATION_CODE, "BRAY");
        TrainMovementActivity activity = Robolectric.buildActivity(TrainMovementActivity.class, intent).setup().get();
        // No train type is set on the Train, and the title is expected to read DART.
        assertEquals("DART from Howth to Greystones", activity.getSupportActionBar().getTitle().toString());
        assertEquals("No information", activity.getSupportActionBar().getSubtitle().toString());
        waitForChild(activity, 1);

        activity.findViewById(R.id.results_error_retry_click_container).performClick();
        // Retry must show the loading child at once, before the new lookup fails again.
        assertEquals(0, ((ViewFlipper) activity.findViewById(R.id.activity_train_movements_viewflipper)).getDisplayedChild());
        waitForChild(activity, 1);
    }
}
