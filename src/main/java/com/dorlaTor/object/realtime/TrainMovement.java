/*
 * Maps one train-movement XML row onto public string fields; strict=false lets unknown elements
 * pass. getFormattedTime trims "HH:mm:ss" times to "HH:mm".
 */
package com.dorlaTor.object.realtime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "objTrainMovements", strict = false)
public class TrainMovement {

    @Element(name = "LocationCode", required = false)
    public String locationCode;

    @Element(name = "ExpectedArrival", required = false)
    public String estimatedArrival;

    @Element(name = "ExpectedDeparture", required = false)
    public String estimatedDeparture;

    @Element(name = "LocationFullName", required = false)
    public String stationName;

    @Element(name = "Arrival", required = false)
    public String recordedArrivalTime;

    @Element(name = "Departure", required = false)
    public String recordedDepartureTime;

    @Element(name = "ScheduledArrival", required = false)
    public String scheduledArrival;

    @Element(name = "ScheduledDeparture", required = false)
    public String scheduledDeparture;

    @Element(name = "LocationType", required = false)
    public String locationType;

    /**
     * Each instance gets its own formatters. SimpleDateFormat is not thread-safe, so one
     * TrainMovement should not be formatted from several threads at once.
     */
    private SimpleDateFormat inputTimeFormat = new SimpleDateFormat("HH:mm:ss");
    private SimpleDateFormat outputTimeFormat = new SimpleDateFormat("HH:mm");


    /**
     * Parses with inputTimeFormat and reformats, so "14:05:30" becomes "14:05". If parsing fails,
     * it returns the input unchanged, such as "--".
     */
    public String getFormattedTime(String input) {
        String result;
        try {
            Date time = inputTimeFormat.parse(input);
            result = outputTimeFormat.format(time);
        } catch (ParseException e) {
            e.printStackTrace();
            // just return input
            return input;
        }

        return result;
    }

    public boolean hasCalledAtStation;
    public boolean isNextArriveStation;

}
