/*
 * Holds one journey planner result, made of summary strings plus its ordered legs, and turns the
 * raw duration and change count into display text. getChangesString relies on getChangesInt for
 * parsing, and getEvent builds an analytics event from the first and last legs.
 */
package com.dorlaTor.object.planner;

import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.Map;

public class JourneyObject
{
    public String departTime;
    public String arrivalTime;
    public String duration;
    public String openOnlineUrl;
    public String fare;
    public String changes;
    public ArrayList<JourneyLegObject> journeyLegObjects;


    public JourneyObject ()
    {
        this.journeyLegObjects = new ArrayList<JourneyLegObject>();
    }

    public String getDurationString ()
    {
        // If duration does not split into exactly two parts on ":", it is returned unchanged.
        String output = this.duration;

        //Try and format the string
        String[] outputParts = this.duration.split(":");

        if (outputParts.length == 2)
        {
            String hours = outputParts[0];
            String minutes = outputParts[1];

            output = "";

            // Example: "1:05" gives "1 hr 05 mins", and "2:00" gives "2 hrs " with a trailing
            // space. A zero hour part leaves a leading space, as in " 45 mins". The singular
            // checks compare the exact strings "1" and "01".
            if (!"0".equalsIgnoreCase(hours))
            {
                if ("1".equalsIgnoreCase(hours))
                {
                    output += hours + " hr";
                }
                else
                {
                    output += hours + " hrs";
                }
            }

            output += " ";

            if (!"00".equalsIgnoreCase(minutes))
            {
                if ("01".equalsIgnoreCase(minutes))
                {
                    output += minutes + " min";
                }
                else
                {
                    output += minutes + " mins";
                }
            }
        }

        return output;
    }

    public String getChangesString ()
    {
        String output = "";
        int changes = this.getChangesInt();
        // A count of one shows the original text, while other counts use the parsed number, so "x"
        // becomes "0 changes".
        if (changes == 1)
        {
            output = this.changes + " change";
        }
        else
        {
            output = changes + " changes";
        }

        return output;
    }

    /**
     * Returns 0 for a null, empty or non-numeric value instead of throwing.
     */
    public int getChangesInt()
    {
        int changes = 0;
        if (!TextUtils.isEmpty(this.changes))
        {
            try
            {
                changes = Integer.parseInt(this.changes);
            }
            catch (NumberFormatException nfe)
            {
                changes = 0;
            }
        }

        return changes;
    }

    public Map<String,String> getEvent()
    {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory("Journey Planner");
        eventBuilder.setAction("Book Online");
        // Needs at least one leg. The label uses the first leg's departure station and the last
        // leg's arrival station, and it adds the fare only when one is set.
        String label = this.journeyLegObjects.get(0).departStation + " to " + this.journeyLegObjects.get
                (this.journeyLegObjects.size() - 1).arrivalStation + " departing at " + this.departTime;
        if (!TextUtils.isEmpty(this.fare))
        {
            label += " fare: " + this.fare;
        }

        eventBuilder.setLabel(label);

        return eventBuilder.build();
    }
}
