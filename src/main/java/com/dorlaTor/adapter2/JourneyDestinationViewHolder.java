/*
 * Binds the final row of an expanded journey: arrival time with an optional platform, station
 * name, intermediate stations button and fare, and makes the book-online button open a browser.
 * bind must run before a click, since onClick reads the journey it stores.
 */
package com.dorlaTor.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorlaTor.Application;
import com.dorlaTor.R;
import com.dorlaTor.object.planner.JourneyLegObject;
import com.dorlaTor.object.planner.JourneyObject;

public class JourneyDestinationViewHolder extends JourneyLegViewHolder {

    private TextView costView;
    private View bookOnlineLayout;
    private JourneyObject journey;

    public JourneyDestinationViewHolder(View view, Activity activity) {
        super(view, activity);
        costView = (TextView) view.findViewById(R.id.journey_cost);
        bookOnlineLayout = view.findViewById(R.id.journey_planner_book_online_ripple);
        // The inherited constructor already made this holder the intermediate stations listener,
        // so both kinds of click arrive at the onClick below.
        bookOnlineLayout.setOnClickListener(this);
    }

    public void bind(JourneyObject journey, JourneyLegObject leg) {
        this.journey = journey;

        // display leg arrival station info
        if(!TextUtils.isEmpty(leg.arrivalStationPlatform)) {
            // The platform goes on a second line under the time, as in the leg rows.
            arriveTimeView.setText("Arr: " + leg.arrivalStationTime + "\n" + leg.arrivalStationPlatform);
        }
        else {
            arriveTimeView.setText("Arr: " + leg.arrivalStationTime);
        }
        stationNameView.setText(leg.arrivalStation);

        bindIntermediateStations(leg);

        // display the journey cost and display booking online button if applicable
        if(!TextUtils.isEmpty(journey.fare)){
            costView.setText(journey.fare);
            // The book-online button shows only when there is a fare.
            bookOnlineLayout.setVisibility(View.VISIBLE);
        }
        else{
            costView.setText("");
            bookOnlineLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view){
        // The book-online listener is set on the ripple layout; any other click falls through to
        // the intermediate stations handling.
        if(view.getId() == R.id.journey_planner_book_online_ripple) {
            Intent browserIntent = new Intent();
            browserIntent.setAction(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(journey.openOnlineUrl));
            // NEW_TASK lets the view's context start the browser even when that context is not an
            // Activity.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The tracking event is sent before the browser opens.
            Application.getInstance().getTracker().send(journey.getEvent());
            view.getContext().startActivity(browserIntent);
        }
        else {
            super.onClick(view);
        }
    }

}
