/*
 * Declares the Retrofit GET calls to the realtime XML service: a station's trains by code
 * (asynchronously through a Callback, or blocking with a returned TrainResult), the full station
 * list, and train movements with parameters from a map.
 */
package com.dorlaTor.network;

import com.dorlaTor.object.realtime.StationResult;
import com.dorlaTor.object.realtime.TrainMovementResult;
import com.dorlaTor.object.realtime.TrainResult;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface ApiService {

    @GET("/getStationDataByCodeXML")
    void getTrainsForStation(@Query("StationCode") String stationCode, Callback<TrainResult> cb);

    @GET("/getStationDataByCodeXML")
    TrainResult getTrainsForStationBlocking(@Query("StationCode") String stationCode);

    @GET("/getAllStationsXML")
    void getAllStations(Callback<StationResult> cb);

    @GET("/getTrainMovementsXML")
    void getTrainInformation(@QueryMap Map<String, String> params, Callback<TrainMovementResult> cb);
}
