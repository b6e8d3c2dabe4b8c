/*
 * Carries a journey search: the stations, date and times, whether a later time is wanted, and the
 * id of its stored database row. It can be filled through setters, read from a database Cursor
 * row, or passed between components as a Parcel, and getEvent turns it into an analytics search
 * event. The Parcel form does not carry requestEarliestTime. The Cursor form sets only the two
 * stations, the timestamp and the id, leaving the rest at their defaults.
 */
package com.dorlaTor.object.planner;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;

public class JourneyPlannerRequestObject implements Parcelable
{
    private boolean isRequestingLaterTime = false;
    private String fromStation;
    private String toStation;
    private String requestDate;
    private String requestFromTime;
    private String requestEarliestTime;
    private String requestDateTimestamp;
    /**
     * Stays -1 unless setRequestDatabaseId, the Parcel or the Cursor constructor gives it a value;
     * the Cursor constructor takes it from the row's id column.
     */
    private int requestDatabaseId = -1;



    public JourneyPlannerRequestObject ()
    {
        //Default Constructor
    }

    //Parcel
    public JourneyPlannerRequestObject (Parcel parcel)
    {
        // The flag travels as the text "true" or "false", and Boolean.valueOf reads anything other
        // than "true", ignoring case, as false.
        this.isRequestingLaterTime = Boolean.valueOf(parcel.readString());
        this.fromStation = parcel.readString();
        this.toStation = parcel.readString();
        this.requestDate = parcel.readString();
        this.requestDateTimestamp = parcel.readString();
        this.requestDatabaseId = parcel.readInt();
        // The from time is read last to mirror writeToParcel, which writes it after the database
        // id.
        this.requestFromTime = parcel.readString();
    }

    /**
     * Columns are looked up by name in the current row, so the cursor must already be positioned
     * on a row that has these columns.
     */
    public JourneyPlannerRequestObject (Cursor cursor)
    {
        this.setFromStation(cursor.getString(cursor.getColumnIndex("timetable_from_station")));
        this.setToStation(cursor.getString(cursor.getColumnIndex("timetable_to_station")));
        this.setRequestDateTimestamp(cursor.getString(cursor.getColumnIndex("timetable_date")));
        this.setRequestDatabaseId(cursor.getInt(cursor.getColumnIndex("id")));
    }

    public boolean isRequestingLaterTime()
    {
        return isRequestingLaterTime;
    }

    public void setRequestingLaterTime(boolean requestingLaterTime)
    {
        isRequestingLaterTime = requestingLaterTime;
    }

    public String getFromStation ()
    {
        return fromStation;
    }

    public void setFromStation (String fromStation)
    {
        this.fromStation = fromStation;
    }

    public String getToStation ()
    {
        return toStation;
    }

    public void setToStation (String toStation)
    {
        this.toStation = toStation;
    }

    public String getRequestDate ()
    {
        return requestDate;
    }

    public void setRequestDate (String requestDate)
    {
        this.requestDate = requestDate;
    }

    public String getRequestFromTime ()
    {
        return requestFromTime;
    }

    public void setRequestFromTime (String requestFromTime)
    {
        this.requestFromTime = requestFromTime;
    }

    public String getRequestEarliestTime ()
    {
        return requestEarliestTime;
    }

    public void setRequestEarliestTime (String requestEarliestTime)
    {
        this.requestEarliestTime = requestEarliestTime;
    }

    public String getRequestDateTimestamp ()
    {
        return requestDateTimestamp;
    }

    public void setRequestDateTimestamp (String requestDateTimestamp)
    {
        this.requestDateTimestamp = requestDateTimestamp;
    }

    public int getRequestDatabaseId ()
    {
        return requestDatabaseId;
    }

    public void setRequestDatabaseId (int requestDatabaseId)
    {
        this.requestDatabaseId = requestDatabaseId;
    }

    public Map<String,String> getEvent()
    {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory("Journey Planner");
        eventBuilder.setAction("Search");
        // The label reads like "A to B at 09:30", built from the two stations and the from time; a
        // null field appears as the text "null".
        eventBuilder.setLabel(this.fromStation + " to " + this.toStation + " at " + this.getRequestFromTime());
        return eventBuilder.build();
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest,int flags)
    {
        // Order and encoding here must mirror the Parcel constructor: the flag as text, then the
        // stations, date, timestamp, id and finally the from time.
        dest.writeString(String.valueOf(this.isRequestingLaterTime));
        dest.writeString(this.fromStation);
        dest.writeString(this.toStation);
        dest.writeString(this.requestDate);
        dest.writeString(this.requestDateTimestamp);
        dest.writeInt(this.requestDatabaseId);
        dest.writeString(this.requestFromTime);
    }

    /**
     * Android calls createFromParcel to rebuild the request from the fields that writeToParcel
     * wrote.
     */
    public static final Parcelable.Creator<JourneyPlannerRequestObject> CREATOR = new Parcelable.Creator<JourneyPlannerRequestObject>()
    {
        @Override
        public JourneyPlannerRequestObject createFromParcel (Parcel parcel)
        {
            return new JourneyPlannerRequestObject(parcel);
        }

        @Override
        public JourneyPlannerRequestObject[] newArray (int size)
        {
            return new JourneyPlannerRequestObject[size];
        }
    };
}
