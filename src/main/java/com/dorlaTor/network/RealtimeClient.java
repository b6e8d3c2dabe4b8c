/*
 * Wraps ApiService for the realtime XML service and turns replies into events on the application
 * bus: TrainResponse for a station's trains, StationResponse for the station list and
 * TrainMovementResponse for a train's movements. Downloaded stations are first written to Realm in
 * an asynchronous transaction, and the application and subscribers are told only after it commits.
 * fetchTrainsBlocking instead returns its result directly to the caller.
 */
package com.dorlaTor.network;

import android.content.Context;
import android.text.TextUtils;

import com.dorlaTor.Application;
import com.dorlaTor.event.StationResponse;
import com.dorlaTor.event.TrainMovementResponse;
import com.dorlaTor.event.TrainResponse;
import com.dorlaTor.object.realtime.Station;
import com.dorlaTor.object.realtime.StationResult;
import com.dorlaTor.object.realtime.TrainMovementResult;
import com.dorlaTor.object.realtime.TrainResult;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.SimpleXMLConverter;

public class RealtimeClient {

    private ApiService api;

    public RealtimeClient(Context context) {

        // Retrofit adapter with the SimpleXML converter, so responses are parsed from XML into the
        // result classes.
        api = new RestAdapter.Builder().setEndpoint("http://api.irishrail.ie/realtime/realtime.asmx")
                .setConverter(new SimpleXMLConverter())
                .build().create(ApiService.class);
    }

    public void fetchTrains(final String stationCode) {
        // A null or empty code sends no request and posts nothing. The request uses the trimmed
        // code, but the event carries the code as given, which RealtimeResultsFragment compares
        // with its station's code.
        if (!TextUtils.isEmpty(stationCode)) {
            api.getTrainsForStation(stationCode.trim(), new Callback<TrainResult>() {
                @Override
                public void success(TrainResult trainResult, Response response) {
                    handleSuccess(trainResult, response);
                }

                public void handleSuccess(TrainResult trainResult, Response response) {
                    // fixTrainData adjusts the data before any subscriber sees it.
                    trainResult.fixTrainData();
                    Application.getInstance().getBus().post(new TrainResponse(trainResult, stationCode));
                }

                @Override
                public void failure(RetrofitError error) {
                    // The error travels in the event, so a subscriber can check its cause, as
                    // RealtimeResultsFragment does for conversion errors.
                    Application.getInstance().getBus().post(new TrainResponse(error, stationCode));
                }
            });
        }
    }

    public TrainResult fetchTrainsBlocking(final String stationCode) {
        TrainResult trainResult;

        try {
            trainResult = api.getTrainsForStationBlocking(stationCode);
        } catch (Exception ex) { /*failed to fetch result*/
            trainResult = new TrainResult();
        }

        return trainResult;
    }

    public void fetchStations() {
        api.getAllStations(new Callback<StationResult>() {
            @Override
            public void success(StationResult stationResult, Response response) {
                handleSuccess(stationResult, response);
            }

            public void handleSuccess(final StationResult result, Response response) {
                // A null result posts nothing, so a waiting subscriber gets no StationResponse.
                if (result != null) {
                    result.sortStations();

                    // The Realm is closed once the transaction has reported back.
                    final Realm realm = Realm.getDefaultInstance();
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Delete and insert run in one transaction, so readers do not see the
                            // table empty halfway, and stations missing from the download are
                            // removed. The commit triggers Realm change listeners such as
                            // StationListFragment's.
                            realm.delete(Station.class);
                            realm.copyToRealmOrUpdate(result.getRealmStations());
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            realm.close();
                            onStationsSaved(result);
                        }
                    }, new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable error) {
                            realm.close();
                            // A null StationResponse means failure, whether the write or the
                            // download failed.
                            Application.getInstance().getBus().post(new StationResponse(null));
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Application.getInstance().getBus().post(new StationResponse(null));
            }
        });

    }

    private void onStationsSaved(StationResult result) {
        // The application is notified before the event goes out on the bus.
        Application.getInstance().onStationsUpdated();
        Application.getInstance().getBus().post(new StationResponse(result));
    }

    public void fetchTrainMovements(final String trainCode) {

        // The date is formatted as day/month/year in the Europe/Dublin zone, so the request asks
        // for that zone's current day whatever zone the device uses.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        df.setTimeZone(TimeZone.getTimeZone("Europe/Dublin"));
        String dateString = df.format(new Date());

        Map<String, String> params = new HashMap<>();
        // trainCode must not be null, since it is trimmed.
        params.put("TrainId", trainCode.trim());
        params.put("TrainDate", dateString);

        api.getTrainInformation(params, new Callback<TrainMovementResult>() {
            @Override
            public void success(TrainMovementResult trainMovementResult, Response response) {
                handleSuccess(trainMovementResult, response);
            }

            public void handleSuccess(TrainMovementResult trainMovementResult, Response response) {
                Application.getInstance().getBus().post(new TrainMovementResponse(trainMovementResult));
            }

            @Override
            public void failure(RetrofitError error) {
                Application.getInstance().getBus().post(new TrainMovementResponse(error));
            }
        });
    }
}
