/*
 * Wraps a station result and sorts its stations on construction, unless the result is null.
 */
package com.dorlaTor.event;

import com.dorlaTor.object.realtime.StationResult;

public class StationResponse {

    public StationResult stationResult;

    public StationResponse(StationResult results){
        this.stationResult=results;
        if(stationResult!=null){
            stationResult.sortStations();
        }
    }
}
