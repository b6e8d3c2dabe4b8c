/*
 * Carries either an error or a movement result. For a result with a movement list, it drops
 * non-station entries, marks the stations already called at and the one reached next, and records
 * whether the first station still awaits departure.
 */
package com.dorlaTor.event;

import android.text.TextUtils;

import com.dorlaTor.object.realtime.TrainMovement;
import com.dorlaTor.object.realtime.TrainMovementResult;

import java.util.List;

public class TrainMovementResponse {
    public TrainMovementResult movementResult;
    public Throwable error;
    public boolean firstMovementPending;

    public TrainMovementResponse(Throwable error){

        this.error=error;
    }

    public TrainMovementResponse(TrainMovementResult movementResult){
        this.movementResult =movementResult;
        if(movementResult!=null && movementResult.trainMovements!=null) {
            // Filtering runs first, so every index below refers to stations only.
            this.movementResult.filterNonStations();

            List<TrainMovement> movements = movementResult.trainMovements;

            // The station after the last recorded departure is the next arrival
            int stop = 0;



            // Scans from the end, skipping the final station. With five stations and departures at
            // 0 to 2, i=2 matches, stop=3, station 3 is flagged next, and stations 0 to 2 are
            // marked called. With no match, stop stays 0 and nothing is flagged.
            for (int i = movements.size() - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(movementResult.trainMovements.get(i).recordedDepartureTime) && i < (movements.size() - 1)) {
                    stop = i + 1;
                    movements.get(stop).isNextArriveStation = true;
                    break;
                }
            }

            if (stop > 0) {
                for (int i = 0; i < stop; i++) {
                    movementResult.trainMovements.get(i).hasCalledAtStation = true;
                }
            }

            if(!movementResult.trainMovements.isEmpty()){
                firstMovementPending=TextUtils.isEmpty(movementResult.trainMovements.get(0).recordedDepartureTime);
            }
        }
    }
}
