/*
 * Stores a station as a Realm object, with name, code and coordinates kept as strings. It is built
 * either from a parsed XmlStation or from a Parcel.
 */
package com.dorlaTor.object.realtime;

import android.os.Parcel;

import io.realm.RealmObject;

public class Station extends RealmObject {

    private String name;
    private String latitude;
    private String longitude;
    private String code;
    private String apiStationName;

    public Station() {
    }

    /**
     * Takes the display name from XmlStation.getName(), which picks the longer of alias and name.
     * The raw name goes into apiStationName, the field RouteFilter queries by train origin and
     * destination.
     */
    public Station(XmlStation xmlStation) {
        setCode(xmlStation.code);
        setName(xmlStation.getName());
        setApiStationName(xmlStation.name);
        setLatitude(xmlStation.latitude);
        setLongitude(xmlStation.longitude);
    }

    /**
     * Reads four strings in the order name, latitude, longitude, code, so the parcel must have
     * been written in that order. apiStationName is not read here.
     */
    protected Station(Parcel in) {
        name = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        code = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getApiStationName() {
        return apiStationName;
    }

    public void setApiStationName(String apiStationName) {
        this.apiStationName = apiStationName;
    }

}
