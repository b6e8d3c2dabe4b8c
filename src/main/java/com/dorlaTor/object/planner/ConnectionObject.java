/*
 * Pairs a departure station with an arrival station as two public string fields.
 */
package com.dorlaTor.object.planner;

public class ConnectionObject
{
    public String fromStation;
    public String toStation;


    public ConnectionObject (String fromStation, String toStation)
    {
        this.fromStation = fromStation;
        this.toStation = toStation;
    }
}
