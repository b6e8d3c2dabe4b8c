package com.dorlaTor.object.realtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfObjStation")
public class StationResult {

    @ElementList(inline = true)
    public List<XmlStation> stations;

    /**
     * Removes duplicates before sorting. The set uses XmlStation hashCode and equals, both by code,
     * so rows sharing a code collapse; which duplicate survives is not defined.
     */
    public void sortStations() {
        if (stations != null) {
            Set<XmlStation> set = new HashSet<>();
            set.addAll(stations);

            stations = new ArrayList<>(set);

            Collections.sort(stations);
        }
    }

    /**
     * Keeps only stations passing isValid. Throws if stations is null, since there is no null
     * check here unlike sortStations.
     */
    public List<Station> getRealmStations() {
        ArrayList<Station> list = new ArrayList<>();

        for (XmlStation xmlStation : stations) {
            if (xmlStation.isValid()) {
                list.add(new Station(xmlStation));
            }
        }

        return list;
    }
}
