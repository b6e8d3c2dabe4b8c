/*
 * Parses one intermediate stop of a journey leg from an HTML fragment into a station name, an
 * arrival time and a departure time, or takes those three values directly, and it can travel
 * through a Parcel. Each value is found by its own pattern and kept only if that pattern matches,
 * so a missing part leaves its field null.
 */
package com.dorlaTor.object.planner;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JourneyLegStationObject implements Parcelable
{
    public String departTime;
    public String arrivalTime;
    public String stationName;


    public JourneyLegStationObject (String journeyLegStationInput)
    {
        //Station name
        Pattern pattern = Pattern.compile("#result\">.*?</a>");
        // Example: a fragment containing #result">Alpha</a> gives the stationName Alpha.
        Matcher matcher = pattern.matcher(journeyLegStationInput);
        if (matcher.find())
        {
            this.stationName = matcher.group();
            this.stationName = this.stationName.replace("#result\">", "");
            this.stationName = this.stationName.replace("</a>", "");
        }

        //Arrival time for this station
        pattern = Pattern.compile("\"arrDep\">.*?&nbsp;Arr");
        // Matches from the first arrDep span up to the first "&nbsp;Arr" after it, keeping only
        // the time text between them.
        matcher = pattern.matcher(journeyLegStationInput);
        if (matcher.find())
        {
            this.arrivalTime = matcher.group();
            this.arrivalTime = this.arrivalTime.replace("\"arrDep\">", "");
            this.arrivalTime = this.arrivalTime.replace("&nbsp;Arr", "");
        }

        //Departure time for this station
        pattern = Pattern.compile("<br /><span class=\"arrDep\">.*?&nbsp;Dep");
        // The leading <br /> is part of the pattern, so only an arrDep span that directly follows
        // a line break counts as the departure time.
        matcher = pattern.matcher(journeyLegStationInput);
        if (matcher.find())
        {
            this.departTime = matcher.group();
            this.departTime = this.departTime.replace("<br /><span class=\"arrDep\">", "");
            this.departTime = this.departTime.replace("&nbsp;Dep", "");
        }
    }

    public JourneyLegStationObject (String stationName, String arrivalTime, String departTime)
    {
        this.stationName = stationName;
        this.arrivalTime = arrivalTime;
        this.departTime = departTime;
    }


    //Parcel
    protected JourneyLegStationObject (Parcel in)
    {
        // The order is name, arrival, departure, matching writeToParcel; the order in which the
        // HTML constructor parses does not matter here.
        stationName = in.readString();
        arrivalTime = in.readString();
        departTime = in.readString();
    }


    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeString(stationName);
        dest.writeString(arrivalTime);
        dest.writeString(departTime);
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    public static final Creator<JourneyLegStationObject> CREATOR = new Creator<JourneyLegStationObject>()
    {
        @Override
        public JourneyLegStationObject createFromParcel (Parcel in)
        {
            return new JourneyLegStationObject(in);
        }

        @Override
        public JourneyLegStationObject[] newArray (int size)
        {
            return new JourneyLegStationObject[size];
        }
    };
}
