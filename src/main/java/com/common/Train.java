/*
 * Models one train from the realtime station feed. Simple XML fills the public string fields from
 * child elements, each optional, so an absent element leaves its field null. The same thirteen
 * strings plus the arrival flag are written to a Parcel and read back in one fixed order, which
 * lets a Train pass between screens. Sorting compares minutes due, and the display getters derive
 * type, icon, colour and texts from the train code and the arrival flag.
 */
package com.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorlaTor.R;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One live train calling at a station, as one objStationData element of the realtime API. It
 * travels between screens as a parcel, and sorts by minutes until it is due.
 */
@Root(name = "objStationData", strict = false)
public class Train implements Parcelable, Comparable<Train> {
    @Element(name = "Traincode", required = false)
    public String code;

    @Element(name = "Origin", required = false)
    public String origin;

    @Element(name = "Destination", required = false)
    public String destination;

    @Element(name = "Duein", required = false)
    public String dueIn;

    @Element(name = "Late", required = false)
    public String late;

    @Element(name = "Status", required = false)
    public String status;

    @Element(name = "Lastlocation", required = false)
    public String lastLocation;

    @Element(name = "Exparrival", required = false)
    public String expectedArrival;

    @Element(name = "Expdepart", required = false)
    public String expectedDeparture;

    @Element(name = "Scharrival", required = false)
    public String scheduledArrival;

    @Element(name = "Schdepart", required = false)
    public String scheduledDeparture;

    @Element(name = "Traintype", required = false)
    public String trainType;

    @Element(name = "Direction", required = false)
    public String direction;

    /**
     * Not in the XML; RouteFilter sets it for trains on the arrivals tab.
     */
    public boolean isArrival;

    /**
     * Leaves every field null and isArrival false until the XML reader or a caller sets them.
     */
    public Train() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, because a Parcel holds no field names;
     * adding, removing or moving a field means changing both methods alike, or every later field
     * is read into the wrong slot.
     */
    protected Train(Parcel in) {
        code = in.readString();
        origin = in.readString();
        destination = in.readString();
        dueIn = in.readString();
        late = in.readString();
        status = in.readString();
        lastLocation = in.readString();
        expectedArrival = in.readString();
        expectedDeparture = in.readString();
        scheduledArrival = in.readString();
        scheduledDeparture = in.readString();
        trainType = in.readString();
        direction = in.readString();
        // The flag travels as an int, 1 for true and 0 for false.
        isArrival = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(origin);
        dest.writeString(destination);
        dest.writeString(dueIn);
        dest.writeString(late);
        dest.writeString(status);
        dest.writeString(lastLocation);
        dest.writeString(expectedArrival);
        dest.writeString(expectedDeparture);
        dest.writeString(scheduledArrival);
        dest.writeString(scheduledDeparture);
        dest.writeString(trainType);
        dest.writeString(direction);
        dest.writeInt(isArrival ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Train> CREATOR = new Creator<Train>() {
        @Override
        public Train createFromParcel(Parcel in) {
            return new Train(in);
        }

        @Override
        public Train[] newArray(int size) {
            return new Train[size];
        }
    };

    @Override
    public int compareTo(Train other) {
        // Orders by whole minutes due: dueIn " 7" against "12" compares 7 with 12, while a null or
        // non-numeric dueIn counts as 0 and sorts ahead of any positive count.
        return Integer.compare(parseInt(dueIn), parseInt(other.dueIn));
    }

    private static int parseInt(String value) {
        try {
            // Trimming first means " 5 " gives 5; catching RuntimeException covers both the
            // NumberFormatException from bad text and the NullPointerException from trim on null,
            // and each gives 0.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private boolean isIntercity() {
        // A null code is not Intercity, so it falls through to isDart in each getter below.
        return code != null && code.startsWith("A");
    }

    /**
     * Null codes and codes starting with "E" are DART, as in TrainMovementActivity's theme choice.
     */
    private boolean isDart() {
        return code == null || code.startsWith("E");
    }

    public String getTrainTypeName() {
        // Code "A101" gives Intercity, "E205" or null gives DART, and "P420" gives Commuter; the
        // icon and colour getters test in the same order, so all three always agree.
        return isIntercity() ? "Intercity" : isDart() ? "DART" : "Commuter";
    }

    public int getTrainTypeIcon() {
        return isIntercity() ? R.drawable.ic_train_intercity : isDart() ? R.drawable.ic_train_dart : R.drawable.ic_train_commuter;
    }

    public int getCircleColor() {
        return isIntercity() ? R.color.train_intercity : isDart() ? R.color.train_dart : R.color.train_commuter;
    }

    /**
     * Expected arrival on the arrivals tab, expected departure elsewhere.
     */
    public String getEta() {
        return isArrival ? expectedArrival : expectedDeparture;
    }

    public String getRoute() {
        return origin + " to " + destination;
    }

    public String getScreenName() {
        return "Train Movements: " + code;
    }

    public int getDelayMinutes() {
        // Parsed like dueIn, so a missing or non-numeric late value reads as 0 minutes.
        return parseInt(late);
    }

    public String getDelayText() {
        int minutes = getDelayMinutes();
        // Singular only for exactly 1: a delay of 1 gives "Delayed 1 min", while 0 or 5 give
        // "mins".
        return "Delayed " + minutes + (minutes == 1 ? " min" : " mins");
    }

    public String getStatusText() {
        // TextUtils.isEmpty treats null and "" alike, so both show "No information".
        return TextUtils.isEmpty(status) ? "No information" : status;
    }

    public String getEtaText() {
        return "ETA: " + getEta();
    }

    public String getScheduledText() {
        // Chooses the scheduled time by the same arrival flag that getEta uses for the expected
        // time.
        return "Scheduled: " + (isArrival ? scheduledArrival : scheduledDeparture);
    }
}
