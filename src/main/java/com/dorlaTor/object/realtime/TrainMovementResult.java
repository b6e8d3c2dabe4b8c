/*
 * Parses a list of train movements and can drop rows that are not stations.
 */
package com.dorlaTor.object.realtime;

import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfObjTrainMovements", strict = false)
public class TrainMovementResult {
    @ElementList(inline = true)
    public List<TrainMovement> trainMovements;

    /**
     * Edits the list in place and expects trainMovements to be non-null. Removing through the
     * iterator avoids ConcurrentModificationException.
     */
    public void filterNonStations() {
        Iterator<TrainMovement> iterator = trainMovements.iterator();

        while (iterator.hasNext()) {
            TrainMovement movement = iterator.next();

            // The constant comes first, so a null locationType keeps the row.
            if ("T".equalsIgnoreCase(movement.locationType)) {
                // this is not a station
                iterator.remove();
            }
        }
    }

}
