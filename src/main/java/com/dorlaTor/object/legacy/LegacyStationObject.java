/*
 * Plain holder for a station's name, coordinates, line, request code and two direction flags,
 * whose identity is decided by the request code alone. The constructor passes every value through
 * the setters, and getStationName, getLatitude and getLongitude forward to the shorter getters.
 * equals and hashCode both fold case, so two objects whose codes differ only in letter case count
 * as the same key in hash-based collections.
 */
package com.dorlaTor.object.legacy;

import java.util.Locale;

public class LegacyStationObject
{
    private String station;
    private float lat;
    private float lng;
    private String line;
    private String requestCode;
    /**
     * Stays null until setSelected is called, since the constructor does not set it.
     */
    private Boolean selected;
    private Boolean NSEnabled;
    private Boolean EWEnabled;


    public LegacyStationObject(String station, float lat, float lng, String line, String requestCode, Boolean NSEnabled,
                               Boolean EWEnabled)
    {
        this.setStation(station);
        this.setLat(lat);
        this.setLng(lng);
        this.setLine(line);
        this.setRequestCode(requestCode);
        this.setNSEnabled(NSEnabled);
        this.setEWEnabled(EWEnabled);
    }

    public String getStationName()
    {
        return this.getStation();
    }

    public float getLatitude()
    {
        return this.getLat();
    }

    public float getLongitude()
    {
        return this.getLng();
    }

    public void setSelected(Boolean selected)
    {
        this.selected = selected;
    }

    public Boolean isSelected()
    {
        return this.selected;
    }

    public String getRequestCode()
    {
        return requestCode;
    }

    public void setRequestCode(String requestCode)
    {
        this.requestCode = requestCode;
    }

    public float getLat()
    {
        return lat;
    }

    public void setLat(float lat)
    {
        this.lat = lat;
    }

    public float getLng()
    {
        return lng;
    }

    public void setLng(float lng)
    {
        this.lng = lng;
    }

    public String getStation()
    {
        return station;
    }

    public void setStation(String station)
    {
        this.station = station;
    }

    public String getLine()
    {
        return line;
    }

    public void setLine(String line)
    {
        this.line = line;
    }


    public Boolean getEWEnabled()
    {
        return EWEnabled;
    }

    public void setEWEnabled(Boolean EWEnabled)
    {
        this.EWEnabled = EWEnabled;
    }

    public Boolean getNSEnabled()
    {
        return NSEnabled;
    }

    public void setNSEnabled(Boolean NSEnabled)
    {
        this.NSEnabled = NSEnabled;
    }


    /**
     * Compares request codes ignoring case, so "abc" equals "ABC". The argument is cast directly,
     * so it must be a LegacyStationObject.
     */
    @Override
    public boolean equals(Object object)
    {
         return requestCode.equalsIgnoreCase(((LegacyStationObject)object).requestCode);
    }

    /**
     * Upper-casing with Locale.ROOT keeps the hashes equal for codes that equals treats as equal,
     * whatever the device locale.
     */
    @Override
    public int hashCode()
    {
        return requestCode.toUpperCase(Locale.ROOT).hashCode();
    }
}
