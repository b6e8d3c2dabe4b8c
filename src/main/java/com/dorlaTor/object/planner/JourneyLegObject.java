/*
 * Builds one leg of a planned journey by pulling the platform, the intermediate stops and the
 * arrival station out of an HTML fragment with regular expressions, and it can be sent through a
 * Parcel. Each intermediate stop's fragment is passed to JourneyLegStationObject, which parses its
 * own name and times. Fields whose pattern finds no match stay null. departStation,
 * departStationTime, arrivalStationTime and routeDescription are never set by the HTML constructor
 * and are left for callers to fill. None of the patterns use DOTALL, so each match has to lie on a
 * single line of the input.
 */
package com.dorlaTor.object.planner;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JourneyLegObject implements Parcelable
{
    public String departStation;
    public String departStationTime;
    public String departStationPlatform;
    public String arrivalStation;
    public String arrivalStationPlatform;
    public String arrivalStationTime;
    public String routeDescription;
    public ArrayList<JourneyLegStationObject> intermediateStations;


    /**
     * isDepart picks which platform match is kept: the first one when true, the second one when
     * false.
     */
    public JourneyLegObject (String journeyLegInput, boolean isDepart)
    {
        this.intermediateStations = new ArrayList<JourneyLegStationObject>();

        //Platforms
        Pattern pattern = Pattern.compile("<div>Platform&nbsp;.*?</div>");
        Matcher matcher = pattern.matcher(journeyLegInput);
        int index = 0;
        while (matcher.find())
        {
            // Example: "<div>Platform&nbsp;2</div>" becomes "Platform 2" once the tags are
            // stripped and each "&nbsp;" is turned into a space.
            if (index == 0 && isDepart)
            {
                this.departStationPlatform = matcher.group();
                this.departStationPlatform = this.departStationPlatform.replace("<div>", "");
                this.departStationPlatform = this.departStationPlatform.replace("</div>", "");
                this.departStationPlatform = this.departStationPlatform.replaceAll("&nbsp;", " ");
            }
            else if (index == 1 && !isDepart)
            {
                // The second match is stored in the same departStationPlatform field as in the
                // depart case above.
                this.departStationPlatform = matcher.group();
                this.departStationPlatform = this.departStationPlatform.replace("<div>", "");
                this.departStationPlatform = this.departStationPlatform.replace("</div>", "");
                this.departStationPlatform = this.departStationPlatform.replaceAll("&nbsp;", " ");
            }
            index++;
        }

        //Intermediate stations
        pattern = Pattern.compile("<td class=\"timeValue first\">.*?((<td class=\"pearl\")|(var gShowHideIntermediate))");
        // Each match runs lazily from a first time cell to the next pearl cell or to the
        // gShowHideIntermediate script text, so one match is one stop, and stops are added in page
        // order.
        matcher = pattern.matcher(journeyLegInput);
        while (matcher.find())
        {
            this.intermediateStations.add(new JourneyLegStationObject(matcher.group()));
        }

        //Arrival station
        pattern = Pattern.compile("<tr class=\"tpDetails intermediateSection\">.+");
        // The match runs from the intermediateSection row to the end of that line, and only the
        // first such row is used.
        matcher = pattern.matcher(journeyLegInput);

        if (matcher.find())
        {
            String arrivalStationHtml = matcher.group();

            // Unlike the departure platform, only the closing span and one "&nbsp;" run are
            // stripped; replace removes every occurrence, as replaceAll does above.
            Pattern innerPattern = Pattern.compile("Platform.*?</span>");
            Matcher innerMatcher = innerPattern.matcher(arrivalStationHtml);
            if (innerMatcher.find())
            {
                this.arrivalStationPlatform = innerMatcher.group();
                this.arrivalStationPlatform = this.arrivalStationPlatform.replace("</span>", "");
                this.arrivalStationPlatform = this.arrivalStationPlatform.replace("&nbsp;", " ");
            }

            // The station is the link text after start=1&amp;"> and before </a>, so
            // ...">Central</a> gives Central.
            innerPattern = Pattern.compile("start=1&amp;\">.*?</a>");
            innerMatcher = innerPattern.matcher(arrivalStationHtml);
            if (innerMatcher.find())
            {
                this.arrivalStation = innerMatcher.group();
                this.arrivalStation = this.arrivalStation.replace("start=1&amp;\">", "");
                this.arrivalStation = this.arrivalStation.replace("</a>", "");
            }
        }
    }

    //Parcel
    protected JourneyLegObject (Parcel in)
    {
        // Reads in the same order that writeToParcel writes, which differs from the field
        // declaration order: the arrival time comes before the arrival platform.
        departStation = in.readString();
        departStationTime = in.readString();
        departStationPlatform = in.readString();
        arrivalStation = in.readString();
        arrivalStationTime = in.readString();
        arrivalStationPlatform = in.readString();
        routeDescription = in.readString();
        intermediateStations = in.createTypedArrayList(JourneyLegStationObject.CREATOR);
    }


    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeString(departStation);
        dest.writeString(departStationTime);
        dest.writeString(departStationPlatform);
        dest.writeString(arrivalStation);
        dest.writeString(arrivalStationTime);
        dest.writeString(arrivalStationPlatform);
        dest.writeString(routeDescription);
        // Written as a typed list so that the Parcel constructor can rebuild it with
        // JourneyLegStationObject.CREATOR.
        dest.writeTypedList(intermediateStations);
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    public static final Creator<JourneyLegObject> CREATOR = new Creator<JourneyLegObject>()
    {
        @Override
        public JourneyLegObject createFromParcel (Parcel in)
        {
            return new JourneyLegObject(in);
        }

        @Override
        public JourneyLegObject[] newArray (int size)
        {
            return new JourneyLegObject[size];
        }
    };
}
