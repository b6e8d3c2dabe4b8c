package com.dorlaTor.util;

import com.common.IntentExtras;
import com.common.Train;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.dorlaTor.object.realtime.Station;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class RouteFilter {

    /**
     * Throws NumberFormatException or NullPointerException if a coordinate is missing or not
     * numeric; XmlStation.isValid screens imported rows.
     */
    public static LatLng toLatLng(Station station) {
        return new LatLng(
                Double.parseDouble(station.getLatitude()),
                Double.parseDouble(station.getLongitude()));
    }

    /**
     * Returns a new list, so the source is left unchanged, except that ARRIVALS sets isArrival on
     * the chosen trains. An unmatched direction returns an empty list.
     */
    public static ArrayList<Train> filterTrains(IntentExtras.Direction direction, List<Train> source) {
        ArrayList<Train> result = new ArrayList<>();

        Station origin, destination;
        Realm realm = Realm.getDefaultInstance();


        if (direction == IntentExtras.Direction.ALL) {
            result.addAll(source);
        } else if (direction == IntentExtras.Direction.SOUTHBOUND || direction == IntentExtras.Direction.EASTBOUND) {
            for (Train t : source) {
                // Matches on apiStationName, the raw API name; stations migrated without it will
                // not match and fall into the keep branch.
                origin = realm.where(Station.class).equalTo("apiStationName", t.origin).findFirst();
                destination = realm.where(Station.class).equalTo("apiStationName", t.destination).findFirst();

                // check both destination and origin stations exist in DB
                if (origin != null && destination != null) {
                    // Direction uses latitude alone: the destination must be strictly south of the
                    // origin, so equal latitudes are excluded.
                    boolean isSouthDestination = isSouthOf(destination, origin);

                    // Destinations are matched by substring, case ignored, and throw if
                    // destination is null.
                    if (t.destination.toLowerCase().contains("grand canal dock")) {
                        // trains to grand canal dock are always included
                        result.add(t);
                    }
                    else if (isSouthDestination
                            // known trains to Newbridge and Hazelhatch are excluded
                            && !t.destination.toLowerCase().contains("newbridge")
                            && !t.destination.toLowerCase().contains("hazelhatch")) {
                        result.add(t);
                    }

                } else {
                    // we can't reliably determine direction if the stations haven't been found, just add it to the result
                    if (origin == null) {
                        Crashlytics.logException(new StationLookupException("Unable to find origin station: " + t.origin));
                    } else {
                        Crashlytics.logException(new StationLookupException("Unable to find destination station: " + t.destination));
                    }
                    // Trains with unknown stations are still shown after logging the failed
                    // lookup.
                    result.add(t);
                }
            }
        }
        else if (direction == IntentExtras.Direction.NORTHBOUND || direction == IntentExtras.Direction.WESTBOUND) {

            for (Train t : source) {
                origin = realm.where(Station.class).equalTo("apiStationName", t.origin).findFirst();
                destination = realm.where(Station.class).equalTo("apiStationName", t.destination).findFirst();

                // check both destination and origin stations exist in DB
                if (origin != null && destination != null) {
                    if (t.destination.toLowerCase().contains("newbridge")
                            || t.destination.toLowerCase().contains("hazelhatch")) {
                        // known trains to Newbridge and Hazelhatch are always included
                        result.add(t);
                    } else if (isNorthOf(destination, origin)
                            // any routes going to grand canal dock are excluded
                            && !t.destination.toLowerCase().contains("grand canal dock")) {
                        result.add(t);
                    }
                } else {
                    // we can't reliably determine direction if the stations haven't been found, just add it to the result
                    if (origin == null) {
                        Crashlytics.logException(new StationLookupException("Unable to find origin station: " + t.origin));
                    } else {
                        Crashlytics.logException(new StationLookupException("Unable to find destination station: " + t.destination));
                    }
                    result.add(t);
                }
            }
        }
        else if (direction == IntentExtras.Direction.ARRIVALS) {
            for (Train t : source) {
                // Exact name match, case ignored; ARRIVALS and DEPARTURES split the source with no
                // overlap.
                if ("Dublin Heuston".equalsIgnoreCase(t.destination)) {
                    t.isArrival = true;
                    result.add(t);
                }
            }
        }
        else if (direction == IntentExtras.Direction.DEPARTURES) {
            for (Train t : source) {
                if (!"Dublin Heuston".equalsIgnoreCase(t.destination)) {
                    result.add(t);
                }
            }
        }

        realm.close();
        return result;
    }

    /**
     * Only latitude is compared; longitude never affects direction.
     */
    private static boolean isNorthOf(Station first, Station second) {
        LatLng firstStation = toLatLng(first);
        LatLng secondStation = toLatLng(second);
        return firstStation.latitude > secondStation.latitude;
    }

    private static boolean isSouthOf(Station first, Station second) {
        LatLng firstStation = toLatLng(first);
        LatLng secondStation = toLatLng(second);
        return firstStation.latitude < secondStation.latitude;
    }
}
