/*
 * Shows every stop of one journey leg as a vertical list, from its departure station through its
 * intermediate stations to its arrival station, with both end stations named in the toolbar
 * subtitle.
 */
package com.dorlaTor.activity.planner;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.dorlaTor.R;
import com.dorlaTor.activity.AdBaseActivity;
import com.dorlaTor.adapter2.IntermediateStationsAdapter;
import com.dorlaTor.object.planner.JourneyLegObject;
import com.dorlaTor.object.planner.JourneyLegStationObject;

import java.util.ArrayList;

public class IntermediateStationsListActivity extends AdBaseActivity {
    /**
     * Key under which the launching intent must put the JourneyLegObject; onCreate reads the leg
     * from it without checking for null.
     */
    public static String intermediateStationsExtra = "INTENT_EXTRA_INTERMEDIATE_STATIONS";

    private RecyclerView recyclerView;
    private IntermediateStationsAdapter stationAdapter;
    private ArrayList<JourneyLegStationObject> stations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intermediate_stations);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Setup the recyclerview for Intermediate Stations
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        JourneyLegObject leg = getIntent().getParcelableExtra(intermediateStationsExtra);

        // Rows are departure, intermediates, then arrival, so a leg with three intermediate
        // stations gives five rows. The first row passes only the depart time, as the third
        // argument, and the last row passes only the arrival time, as the second argument; the
        // other time is left null.
        stations = new ArrayList<>();
        stations.add(new JourneyLegStationObject(leg.departStation, null, leg.departStationTime));
        stations.addAll(leg.intermediateStations);
        stations.add(new JourneyLegStationObject(leg.arrivalStation, leg.arrivalStationTime, null));

        stationAdapter = new IntermediateStationsAdapter(stations);
        recyclerView.setAdapter(stationAdapter);

        getSupportActionBar().setTitle("Intermediate Stations");
        getSupportActionBar().setSubtitle("Between " + leg.departStation + " and " + leg.arrivalStation);
    }
}
