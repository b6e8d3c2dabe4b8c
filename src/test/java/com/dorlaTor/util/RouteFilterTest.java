/*
 * Checks which of seven fixed trains RouteFilter.filterTrains keeps for each Direction. Before
 * each test, storeStations writes eight named stations with latitudes into the default Realm, all
 * at the same longitude. The filter helper always passes the trains in one order, and every
 * expected list keeps that order.
 */
package com.dorlaTor.util;

import com.common.IntentExtras.Direction;
import com.common.Train;
import com.dorlaTor.object.realtime.Station;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RouteFilterTest {
    private final Train southbound = train("Malahide", "Bray");
    private final Train northbound = train("Bray", "Malahide");
    private final Train toGrandCanalDock = train("Maynooth", "Grand Canal Dock");
    /**
     * Newbridge at 53.19 lies south of Dublin Heuston at 53.35, yet the tests expect this train
     * only in the northbound list.
     */
    private final Train toNewbridge = train("Dublin Heuston", "Newbridge");
    /**
     * Hazelhatch is also south of Heuston by latitude, and it too is expected only in the
     * northbound list.
     */
    private final Train toHazelhatch = train("Dublin Heuston", "Hazelhatch");
    /**
     * Nowhere has no stored station, and the tests expect this train in both the southbound and
     * the northbound lists.
     */
    private final Train fromUnknown = train("Nowhere", "Bray");
    private final Train toHeuston = train("Cork", "Dublin Heuston");

    /**
     * Only origin and destination are set, and every other Train field keeps its default.
     */
    static Train train(String origin, String destination) {
        Train train = new Train();
        train.origin = origin;
        train.destination = destination;
        return train;
    }

    @Before
    public void storeStations() {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Latitudes are strings because setLatitude takes them that way, and with one
                // shared longitude these values alone set the stations apart by position.
                String[][] rows = {{"Malahide", "53.45"}, {"Bray", "53.20"}, {"Maynooth", "53.38"},
                        {"Grand Canal Dock", "53.34"}, {"Dublin Heuston", "53.35"}, {"Newbridge", "53.19"},
                        {"Hazelhatch", "53.32"}, {"Cork", "51.90"}};
                for (String[] row : rows) {
                    Station station = realm.createObject(Station.class);
                    station.setApiStationName(row[0]);
                    station.setLatitude(row[1]);
                    station.setLongitude("-6.2");
                }
            }
        });
    }

    List<Train> filter(Direction direction) {
        return RouteFilter.filterTrains(direction, Arrays.asList(southbound, northbound, toGrandCanalDock,
                toNewbridge, toHazelhatch, fromUnknown, toHeuston));
    }

    @Test
    public void southboundKeepsTrainsGoingSouthAndToGrandCanalDockButNotToNewbridgeOrHazelhatch() {
        assertEquals(Arrays.asList(southbound, toGrandCanalDock, fromUnknown), filter(Direction.SOUTHBOUND));
    }

    @Test
    public void northboundKeepsTrainsGoingNorthAndToNewbridgeAndHazelhatchButNotToGrandCanalDock() {
        assertEquals(Arrays.asList(northbound, toNewbridge, toHazelhatch, fromUnknown, toHeuston), filter(Direction.NORTHBOUND));
    }

    @Test
    public void heustonArrivalsAreTrainsEndingThereAndDeparturesTheRest() {
        // Only the train that ends at Dublin Heuston counts as an arrival.
        assertEquals(Arrays.asList(toHeuston), filter(Direction.ARRIVALS));
        assertTrue(toHeuston.isArrival);
        assertFalse(southbound.isArrival);
        List<Train> departures = new ArrayList<>(filter(Direction.DEPARTURES));
        // Departures are the other six trains, fromUnknown included.
        assertEquals(6, departures.size());
        assertFalse(departures.contains(toHeuston));
        assertEquals(7, filter(Direction.ALL).size());
    }
}
