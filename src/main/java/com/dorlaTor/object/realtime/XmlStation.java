package com.dorlaTor.object.realtime;

import android.text.TextUtils;

import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "objStation", strict = false)
public class XmlStation implements Comparable {
    @Element(name = "StationDesc", required = false)
    public String name;

    @Element(name = "StationLatitude", required = false)
    public String latitude;

    @Element(name = "StationLongitude", required = false)
    public String longitude;

    @Element(name = "StationCode", required = false)
    public String code;

    @Element(name = "StationAlias", required = false)
    public String alias;


    /**
     * Orders by display name, so alias choice changes the sort; a row without a name sorts as
     * "null". Throws ClassCastException for non-XmlStation arguments.
     */
    @Override
    public int compareTo(Object o) {
        XmlStation compareStation = (XmlStation) o;
        return String.valueOf(this.getName()).compareTo(String.valueOf(compareStation.getName()));
    }

    /**
     * Equality is by code, case ignored; rows without a code equal each other.
     */
    @Override
    public boolean equals(Object o) {
        XmlStation compareStation = (XmlStation) o;
        return this.code == null ? compareStation.code == null : this.code.equalsIgnoreCase(compareStation.code);
    }

    /**
     * Hashes the code, case ignored, to agree with equals.
     */
    @Override
    public int hashCode() {
        return this.code == null ? 0 : this.code.toUpperCase(Locale.ROOT).hashCode();
    }

    public String getName() {
        // decide whether to use a station alias or the actual station name
        if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(name)) {
            // if both are available then use the longer one
            return alias.length() > name.length() ? alias : name;
        } else {
            // Falls back to name, which may itself be null or empty.
            return (!TextUtils.isEmpty(alias)) ? alias : name;
        }
    }

    /**
     * A coordinate must be non-empty, not exactly "0", and contain a decimal point; "53" is
     * rejected but "53.0" passes.
     */
    private boolean validLocation() {
        // some station data rows don't contain any location data, exclude them
        return !(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)
                || latitude.equalsIgnoreCase("0") || longitude.equalsIgnoreCase("0")
                || !latitude.contains(".") || !longitude.contains("."));
    }

    private boolean hasValidCode() {
        // filter stations with no code or invalid codes
        if (TextUtils.isEmpty(code)) {
            return false;
        }

        // Codes listed here are always excluded regardless of location or name; matching ignores
        // case.
        String[] INVALID_STATIONS = new String[]
                {"CLONS", "CLONF", "PWESF", "PWESS", "ADAMS", "ADAMF", "HAZEF", "HAZES", "WLAWN", "CITYJ", "CENTJ", "DUNMR", "MOIRA"};

        for(String station : INVALID_STATIONS) {
            if(station.equalsIgnoreCase(code)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Location is checked first, then code, then name, so getName is only reached for rows with
     * valid code and location.
     */
    public boolean isValid() {
        return validLocation()
                && hasValidCode()
                // some station data rows don't contain a name, exclude them
                && !TextUtils.isEmpty(getName());
    }
}
