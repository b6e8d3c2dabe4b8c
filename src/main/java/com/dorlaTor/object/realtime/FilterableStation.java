package com.dorlaTor.object.realtime;

/**
 * A detached station in the searchable station list.
 */
public class FilterableStation {
    private Station station;

    /**
     * Reads name and code from the wrapped station on every call.
     */
    public FilterableStation(Station station) {
        this.station = station;
    }

    public String getName() {
        return station.getName();
    }

    public String getCode() {
        return station.getCode();
    }
}
