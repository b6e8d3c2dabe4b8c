/*
 * Parses a station's list of trains and sorts them.
 */
package com.dorlaTor.object.realtime;

import com.common.Train;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfObjStationData", strict = false)
public class TrainResult {
    @ElementList(inline = true)
    public List<Train> trains;

    /**
     * Sorts in place by Train's natural order, and needs a non-null list.
     */
    public void fixTrainData() {
        Collections.sort(trains);
    }
}
