/*
 * Binds a change-station row of an expanded journey, where the traveller arrives on one leg and
 * leaves on the next, and opens the intermediate stations screen when that row's button is tapped.
 * bindLeg takes arrival data from the first leg, and departure data and route description from the
 * second. bindIntermediateStations stores the arriving leg on the button as its tag, and onClick
 * reads it back from there.
 */
package com.dorlaTor.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorlaTor.R;
import com.dorlaTor.activity.planner.IntermediateStationsListActivity;
import com.dorlaTor.object.planner.JourneyLegObject;

public class JourneyLegViewHolder extends ExpandableJourneyViewHolder implements View.OnClickListener {
    protected TextView arriveTimeView;
    protected TextView departTimeView;
    protected TextView stationNameView;
    protected TextView descriptionView;

    private Activity activity;
    private View iconView;

    private View intermediateLayout;

    public JourneyLegViewHolder(View view, Activity activity){
        super(view);

        this.activity = activity;

        arriveTimeView = (TextView) view.findViewById(R.id.journey_leg_arrive_station_time);
        departTimeView = (TextView) view.findViewById(R.id.journey_leg_depart_station_time);
        stationNameView = (TextView) view.findViewById(R.id.journey_leg_station_name);
        descriptionView = (TextView) view.findViewById(R.id.journey_leg_description);
        intermediateLayout = view.findViewById(R.id.intermediate_stations_layout);
        iconView = view.findViewById(R.id.train_movement_bar_icon);

        // Subclasses keep this registration with themselves as listener, which is how the
        // destination holder's onClick receives these clicks.
        intermediateLayout.setOnClickListener(this);
    }

    public void bindLeg(JourneyLegObject arriveLegObject, JourneyLegObject departLegObject) {
        // Example: time 10:15 with platform 3 shows as "Arr: 10:15" with "3" on the next line; an
        // empty or null platform leaves only the first line.
        StringBuilder arrivalTime = new StringBuilder("Arr: " + arriveLegObject.arrivalStationTime);
        if(!TextUtils.isEmpty(arriveLegObject.arrivalStationPlatform)) {
            arrivalTime.append("\n");
            arrivalTime.append(arriveLegObject.arrivalStationPlatform);
        }
        arriveTimeView.setText(arrivalTime);

        StringBuilder departTime = new StringBuilder("Dep: " + departLegObject.departStationTime);
        if(!TextUtils.isEmpty(departLegObject.departStationPlatform)) {
            departTime.append("\n");
            departTime.append(departLegObject.departStationPlatform);
        }
        departTimeView.setText(departTime);

        stationNameView.setText(arriveLegObject.arrivalStation);

        descriptionView.setText(departLegObject.routeDescription);

        // The stations offered are those of the arriving leg.
        bindIntermediateStations(arriveLegObject);
    }

    protected void bindIntermediateStations(JourneyLegObject arriveLegObject) {
        // display the intermediate stations button if required
        if(arriveLegObject.intermediateStations != null && arriveLegObject.intermediateStations.size() > 0){
            intermediateLayout.setVisibility(View.VISIBLE);
            // The leg is stored as the tag only while the button is visible, so a click finds the
            // leg bound in that pass.
            intermediateLayout.setTag(arriveLegObject);
        }
        else {
            intermediateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, IntermediateStationsListActivity.class);
        // The tag must be Parcelable for this cast and the extra to work.
        intent.putExtra(IntermediateStationsListActivity.intermediateStationsExtra, (Parcelable) view.getTag());

        // iconView is the shared element, animated into the new screen under the transition name
        // given here.
        ActivityOptionsCompat animation = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, iconView, "intermediate_stations_icon");
        activity.startActivity(intent, animation.toBundle());
    }
}
