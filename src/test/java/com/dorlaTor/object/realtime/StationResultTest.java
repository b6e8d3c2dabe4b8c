/*
 * Checks which parsed station rows count as valid and how StationResult turns a mixed list of rows
 * into stations. The station helper fills the row fields directly. Each list test calls
 * sortStations before it reads stations or getRealmStations, because both of those assertions
 * expect the rows to be already merged and ordered.
 */
package com.dorlaTor.object.realtime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StationResultTest {
    static XmlStation station(String code, String name, String alias, String latitude, String longitude) {
        XmlStation station = new XmlStation();
        station.code = code;
        station.name = name;
        station.alias = alias;
        station.latitude = latitude;
        station.longitude = longitude;
        return station;
    }

    @Test
    public void stationsNeedADecimalLocationAKeptCodeAndAName() {
        assertTrue(station("BRAY", "Bray", null, "53.2", "-6.1").isValid());
        assertFalse(station("BRAY", "Bray", null, "0", "-6.1").isValid());
        // 53 has no decimal point, so the row is expected to fail.
        assertFalse(station("BRAY", "Bray", null, "53", "-6.1").isValid());
        assertFalse(station("BRAY", "Bray", null, "", "-6.1").isValid());
        // The same row with a lower-case code is expected to be rejected, unlike BRAY above.
        assertFalse(station("clons", "Clonsilla", null, "53.3", "-6.4").isValid());
        assertFalse(station("", "Bray", null, "53.2", "-6.1").isValid());
        // With both name and alias empty, the row has no name left, so it is invalid.
        assertFalse(station("BRAY", "", "", "53.2", "-6.1").isValid());
        // When an alias is present, getName is expected to return it instead of the name.
        assertEquals("Bray Daly", station("BRAY", "Bray", "Bray Daly", "53.2", "-6.1").getName());
    }

    @Test
    public void duplicatesCollapseInvalidRowsAreDroppedAndStationsSortByName() {
        StationResult result = new StationResult();
        result.stations = new ArrayList<>(Arrays.asList(
                station("TARA", "Tara Street", null, "53.34", "-6.25"),
                station("BRAY", "Bray", null, "53.2", "-6.1"),
                station("bray", "Bray", null, "53.2", "-6.1"),
                station("ZZZZZ", "Athlone", null, "0", "0")));
        result.sortStations();

        // Four rows become three. BRAY and bray merge as one code, while the invalid Athlone row
        // is still kept at this stage and sorts first.
        assertEquals(3, result.stations.size());
        assertEquals("Athlone", result.stations.get(0).getName());
        List<Station> stations = result.getRealmStations();
        // The invalid row is dropped only on conversion, which leaves Bray and then Tara Street in
        // name order.
        assertEquals(2, stations.size());
        assertEquals("Bray", stations.get(0).getName());
        assertEquals("Tara Street", stations.get(1).getApiStationName());
    }

    @Test
    public void rowsSharingACodeCollapseAndRowsWithoutANameOrCodeAreDropped() {
        StationResult result = new StationResult();
        result.stations = new ArrayList<>(Arrays.asList(
                station("BRAY", "Bray", null, "53.2", "-6.1"),
                station("bray", "Bray", "Bray Daly", "53.2", "-6.1"),
                station("HOWTH", "Howth", null, "53.38", "-6.07"),
                station(null, "Howth", null, "53.38", "-6.07"),
                station("KCOCK", null, null, "53.4", "-6.6")));
        result.sortStations();

        List<Station> stations = result.getRealmStations();
        // Five rows leave two: the two Bray rows merge, and the rows with a null code or a null
        // name are dropped.
        assertEquals(2, stations.size());
        assertEquals("HOWTH", stations.get(1).getCode());
    }
}
