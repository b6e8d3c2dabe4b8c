package com.common;

/**
 * Intent extra names shared by the screens, and the directions a station's trains are split by.
 */
public class IntentExtras {
    /**
     * Both screens must agree on these keys: the sender puts and the receiver reads an extra by
     * exactly this text.
     */
    public static final String STATION_CODE = "STATION_CODE";
    public static final String DIRECTION = "DIRECTION";
    public static final String TRAIN = "TRAIN";
    public static final String JOURNEY_REQUEST = "JOURNEY_REQUEST";

    /**
     * Ordinals are stored in favourites and parcels, so the order of the constants must not change.
     */
    public enum Direction {
        NORTHBOUND, SOUTHBOUND, EASTBOUND, WESTBOUND, ARRIVALS, DEPARTURES, ALL
    }

    /**
     * Reads a legacy database's direction text ("Northbound", "southbound", ...); unknown or
     * missing text gives ALL.
     */
    public static Direction fromString(String text) {
        // Matches against the constant names ignoring case, so "Northbound" and "NORTHBOUND" both
        // give NORTHBOUND; null never matches.
        for (Direction direction : Direction.values()) {
            if (direction.name().equalsIgnoreCase(text)) {
                return direction;
            }
        }
        return Direction.ALL;
    }

    /**
     * ALL and any value without its own case give "All".
     */
    public static String getDirectionLabel(Direction direction) {
        switch (direction) {
            case NORTHBOUND: return "Northbound";
            case SOUTHBOUND: return "Southbound";
            case EASTBOUND: return "Eastbound";
            case WESTBOUND: return "Westbound";
            case ARRIVALS: return "Arrivals";
            case DEPARTURES: return "Departures";
            default: return "All";
        }
    }
}
