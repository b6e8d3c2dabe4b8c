/*
 * Unit tests check how TrainMovementResponse marks a list of train movements: which stops the
 * train has called at, which stop is next, that timing points are removed and whether the first
 * movement is still pending. movements builds the input from short codes, and marks turns the
 * result into one letter per stop.
 */
package com.dorlaTor.event;

import com.dorlaTor.object.realtime.TrainMovement;
import com.dorlaTor.object.realtime.TrainMovementResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrainMovementResponseTest {
    /** Each argument is a stop's type and whether the train has left it. */
    static TrainMovementResult movements(String... stops) {
        TrainMovementResult result = new TrainMovementResult();
        result.trainMovements = new ArrayList<>();
        for (String stop : stops) {
            TrainMovement movement = new TrainMovement();
            // The first character becomes the location type; a trailing + gives a recorded
            // departure time, and an empty one means the train has not left.
            movement.locationType = stop.substring(0, 1);
            movement.recordedDepartureTime = stop.endsWith("+") ? "10:00:00" : "";
            result.trainMovements.add(movement);
        }
        return result;
    }

    static String marks(TrainMovementResponse response) {
        StringBuilder marks = new StringBuilder();
        for (TrainMovement movement : response.movementResult.trainMovements) {
            // c for called at, n for next and - for neither; called at wins if both are set.
            marks.append(movement.hasCalledAtStation ? 'c' : movement.isNextArriveStation ? 'n' : '-');
        }
        return marks.toString();
    }

    @Test
    public void stopsBeforeTheNextOneAreCalledAtAndTimingPointsAreDropped() {
        TrainMovementResponse response = new TrainMovementResponse(movements("O+", "T+", "S+", "S", "D"));
        // For O+, T+, S+, S, D the T stop is dropped, the two departed stops become c, the first
        // stop not yet left becomes n and D stays -.
        assertEquals("ccn-", marks(response));
        assertFalse(response.firstMovementPending);
    }

    @Test
    public void aTrainNotYetLeftHasNoNextStopAndADepartureFromTheLastStopMarksNothingMore() {
        TrainMovementResponse pending = new TrainMovementResponse(movements("O", "S", "D"));
        assertEquals("---", marks(pending));
        assertTrue(pending.firstMovementPending);
        // When every stop, the last one included, has a departure, the last stop is still marked
        // next and nothing follows it.
        assertEquals("ccn", marks(new TrainMovementResponse(movements("O+", "S+", "D+"))));
    }
}
