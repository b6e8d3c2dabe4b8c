/*
 * Stores a saved station favourite as a Realm object: the station identifier, a display name and a
 * direction held as an enum ordinal. getPossibleDirections turns that ordinal back into the pair
 * of directions the station can be viewed in.
 */
package com.dorlaTor.object.realtime;

import com.common.IntentExtras;

import io.realm.RealmObject;

public class Favourite extends RealmObject {

    private String stationIdentifier;
    private String name;
    /**
     * Holds an IntentExtras.Direction ordinal, so reordering that enum changes what every stored
     * value means.
     */
    private int direction;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStationIdentifier() {
        return stationIdentifier;
    }

    public void setStationIdentifier(String stationIdentifier) {
        this.stationIdentifier = stationIdentifier;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Maps the stored ordinal to its pair in a fixed order, whichever member was stored. For
     * example, WESTBOUND gives {EASTBOUND, WESTBOUND}. ALL or any unmatched value gives {ALL}.
     */
    public IntentExtras.Direction[] getPossibleDirections() {
        if (direction == IntentExtras.Direction.NORTHBOUND.ordinal() || direction == IntentExtras.Direction.SOUTHBOUND.ordinal()) {
            return new IntentExtras.Direction[]{IntentExtras.Direction.NORTHBOUND, IntentExtras.Direction.SOUTHBOUND};
        } else if (direction == IntentExtras.Direction.WESTBOUND.ordinal() || direction == IntentExtras.Direction.EASTBOUND.ordinal()) {
            return new IntentExtras.Direction[]{IntentExtras.Direction.EASTBOUND, IntentExtras.Direction.WESTBOUND};
        } else if (direction == IntentExtras.Direction.ARRIVALS.ordinal() || direction == IntentExtras.Direction.DEPARTURES.ordinal()) {
            return new IntentExtras.Direction[]{IntentExtras.Direction.DEPARTURES, IntentExtras.Direction.ARRIVALS};
        } else {
            return new IntentExtras.Direction[]{IntentExtras.Direction.ALL};
        }
    }
}
