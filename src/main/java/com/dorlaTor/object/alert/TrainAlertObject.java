/*
 * Holds one alert for a train at a station. It is built from a Train plus a station code, from
 * explicit values, or rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor must use the same field order: the two codes, the threshold, route, destination,
 * then vibrate and sound as the ints 1 or 0. The two played flags and the gone flag are not
 * parceled, so a copy rebuilt from a Parcel starts with all three false. Setters let callers
 * change the threshold and the flags after construction.
 */
package com.dorlaTor.object.alert;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.Train;

public class TrainAlertObject implements Parcelable
{
    private String trainCode;
    private String stationCode;
    /**
     * Set only by the explicit-values constructor, the Parcel constructor or setAlertThreshold;
     * the Train constructor leaves it at 0.
     */
    private long alertThreshold;
    private String route;
    private String destination;
    private boolean vibrateEnabled;
    private boolean soundEnabled;
    //Used to determine if should play the alert once the threshold hit.
    private boolean alertPlayed;
    /**
     * Tracked apart from alertPlayed, with its own getter and setter, and like alertPlayed it is
     * not written to the Parcel.
     */
    private boolean dueNowAlertPlayed;
    /**
     * Starts false and changes only through setConsideredGone.
     */
    private boolean isConsideredGone = false;


    //Parcel
    public TrainAlertObject (Parcel parcel)
    {
        this.trainCode = parcel.readString();
        this.stationCode = parcel.readString();
        this.alertThreshold = parcel.readLong();
        this.route = parcel.readString();
        this.destination = parcel.readString();
        // Booleans travel as ints, so any value other than 1 reads back as false.
        this.vibrateEnabled = parcel.readInt() == 1;
        this.soundEnabled = parcel.readInt() == 1;
    }

    /**
     * Leaves alertThreshold at 0 and vibrate and sound off until the setters are called.
     */
    public TrainAlertObject (Train train, String stationCode)
    {
        this.trainCode = train.code;
        this.stationCode = stationCode;
        this.route = train.getRoute();
        this.destination = train.destination;
    }

    public TrainAlertObject (String trainCode, String stationCode, long alertThreshold, String route, String destination)
    {
        this.trainCode = trainCode;
        this.stationCode = stationCode;
        this.alertThreshold = alertThreshold;
        this.route = route;
        this.destination = destination;
    }

    public String getTrainCode()
    {
        return trainCode;
    }

    public String getStationCodeId()
    {
        return stationCode;
    }

    public long getAlertThreshold()
    {
        return alertThreshold;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order here must match the Parcel constructor exactly, because Parcel reads values
        // back by position rather than by name.
        dest.writeString(this.trainCode);
        dest.writeString(this.stationCode);
        dest.writeLong(this.alertThreshold);
        dest.writeString(this.route);
        dest.writeString(this.destination);
        dest.writeInt(this.vibrateEnabled ? 1 : 0);
        dest.writeInt(this.soundEnabled ? 1 : 0);
    }



    public boolean isConsideredGone ()
    {
        return isConsideredGone;
    }

    public void setConsideredGone (boolean isConsideredGone)
    {
        this.isConsideredGone = isConsideredGone;
    }



    public String getRoute ()
    {
        return this.route;
    }

    public String getDestination ()
    {
        return this.destination;
    }

    public boolean isVibrateEnabled ()
    {
        return vibrateEnabled;
    }

    public void setVibrateEnabled (boolean vibrateEnabled)
    {
        this.vibrateEnabled = vibrateEnabled;
    }

    public boolean isSoundEnabled ()
    {
        return soundEnabled;
    }

    public void setSoundEnabled (boolean soundEnabled)
    {
        this.soundEnabled = soundEnabled;
    }

    public void setAlertThreshold (long alertThreshold)
    {
        this.alertThreshold = alertThreshold;
    }

    public boolean isAlertPlayed ()
    {
        return this.alertPlayed;
    }

    public void setAlertPlayed (boolean alertPlayed)
    {
        this.alertPlayed = alertPlayed;
    }

    public boolean isDueNowAlertPlayed ()
    {
        return this.dueNowAlertPlayed;
    }

    public void setDueNowAlertPlayed (boolean dueNowAlertPlayed)
    {
        this.dueNowAlertPlayed = dueNowAlertPlayed;
    }


    /**
     * Android uses this to rebuild instances from a Parcel; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<TrainAlertObject> CREATOR = new Parcelable.Creator<TrainAlertObject>()
    {
        @Override
        public TrainAlertObject createFromParcel (Parcel parcel)
        {
            return new TrainAlertObject (parcel);
        }

        @Override
        public TrainAlertObject[] newArray (int size)
        {
            return new TrainAlertObject[size];
        }
    };
}
