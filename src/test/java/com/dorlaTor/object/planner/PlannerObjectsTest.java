/*
 * Robolectric unit tests check two things in the journey planner objects. One is how JourneyObject
 * turns its duration and its change count into display text. The other is that
 * JourneyPlannerRequestObject and JourneyLegObject keep their fields across a Parcel round trip,
 * as they do when carried in an intent. duration and changes each set one field on a fresh
 * JourneyObject and return the formatted string.
 */
package com.dorlaTor.object.planner;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlannerObjectsTest {
    /**
     * The duration is an hours:minutes string such as 2:01.
     */
    static String duration(String value) {
        JourneyObject journey = new JourneyObject();
        journey.duration = value;
        return journey.getDurationString();
    }

    static String changes(String value) {
        JourneyObject journey = new JourneyObject();
        journey.changes = value;
        return journey.getChangesString();
    }

    static <T extends Parcelable> T roundTrip(T object, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        // Writing leaves the parcel position at the end, so it must be rewound to 0 before the
        // creator reads, or reading would start past the written data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void durationAndChangesReadAsText() {
        // Zero hours drops the hour part but keeps a leading space, a whole hour keeps a trailing
        // space, and 2:01 gives plural hrs with the two-digit minute 01 and singular min.
        assertEquals(" 45 mins", duration("0:45"));
        assertEquals("1 hr ", duration("1:00"));
        assertEquals("2 hrs 01 min", duration("2:01"));
        assertEquals("1 change", changes("1"));
        assertEquals("2 changes", changes("2"));
        // A null or non-numeric change count shows as 0 changes instead of throwing.
        assertEquals("0 changes", changes(null));
        assertEquals("0 changes", changes("many"));
    }

    @Test
    public void requestsAndLegsSurviveTheParcelsTheirIntentsCarry() {
        JourneyPlannerRequestObject request = new JourneyPlannerRequestObject();
        request.setFromStation("Howth");
        request.setToStation("Maynooth");
        request.setRequestDate("14/12/2026");
        request.setRequestFromTime("10:00");
        JourneyPlannerRequestObject copy = roundTrip(request, JourneyPlannerRequestObject.CREATOR);
        assertEquals("Howth", copy.getFromStation());
        assertEquals("Maynooth", copy.getToStation());
        assertEquals("14/12/2026", copy.getRequestDate());
        assertEquals("10:00", copy.getRequestFromTime());

        JourneyLegObject leg = new JourneyLegObject("", true);
        leg.departStation = "Howth";
        leg.arrivalStationPlatform = "Platform 1";
        leg.routeDescription = "DART";
        // The list of intermediate stations must survive the parcel as well as the plain fields.
        leg.intermediateStations.add(new JourneyLegStationObject("Howth Junction", "10:11", "10:12"));
        JourneyLegObject legCopy = roundTrip(leg, JourneyLegObject.CREATOR);
        assertEquals("Howth", legCopy.departStation);
        assertEquals("Platform 1", legCopy.arrivalStationPlatform);
        assertEquals("DART", legCopy.routeDescription);
        // JourneyLegStationObject's third constructor argument comes back as departTime.
        assertEquals("10:12", legCopy.intermediateStations.get(0).departTime);
    }
}
