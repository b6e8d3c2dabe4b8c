/*
 * Shows one journey's summary row and switches it between a collapsed and an expanded look.
 * Collapsed, the origin, destination, duration, changes, fare and a bar of change bubbles are
 * visible. Expanded, those summary views go fully transparent, the route description and vertical
 * bar layout appear, the divider hides and the background colour changes. setExpanded acts only on
 * a real change of state, and bind reads the expanded flag to decide how to lay out the origin
 * text, so the adapter sets the state first.
 */
package com.dorlaTor.adapter2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlaTor.R;
import com.dorlaTor.object.planner.JourneyLegObject;
import com.dorlaTor.object.planner.JourneyObject;

public class JourneyResultViewHolder extends ExpandableJourneyViewHolder {

    private View rootView;
    private TextView originTimeView;
    private TextView originNameView;
    private TextView destNameView;
    private TextView destTimeView;
    private TextView changesView;
    private TextView durationView;
    private TextView costView;

    private View barView;
    private View barVerticalLayout;

    protected TextView routeDescriptionView;

    private LinearLayout changesBar;

    /**
     * Last state applied by setExpanded; it starts false, so a first setExpanded(false) changes
     * nothing and the row keeps its inflated look.
     */
    public boolean expanded;

    private int collapsedColour;
    private int expandedColour;

    private View dividerView;

    public JourneyResultViewHolder(View view) {
        super(view);

        rootView = view;
        originTimeView = (TextView) view.findViewById(R.id.origin_station_time);
        originNameView = (TextView) view.findViewById(R.id.origin_station_name);
        destNameView = (TextView) view.findViewById(R.id.dest_station_name);
        destTimeView = (TextView) view.findViewById(R.id.dest_station_time);
        barVerticalLayout = view.findViewById(R.id.journey_planner_bar_vertical_layout);
        barView = view.findViewById(R.id.journey_planner_bar);
        changesBar = (LinearLayout) view.findViewById(R.id.journey_planner_changes_bar);
        changesView = (TextView) view.findViewById(R.id.journey_changes);
        durationView = (TextView) view.findViewById(R.id.journey_duration);
        routeDescriptionView = (TextView) view.findViewById(R.id.journey_leg_description);

        // Background colours for the two looks, read once per holder.
        collapsedColour = view.getResources().getColor(R.color.row_journey_planner_background);
        expandedColour = view.getResources().getColor(R.color.row_journey_planner_background_expanded);

        dividerView = view.findViewById(R.id.journey_planner_result_row_divider);

        costView = (TextView) view.findViewById(R.id.journey_cost);
    }

    public void setExpanded(boolean isExpanded) {
        // An unchanged state returns at once, so rebinding a row keeps its current look without
        // redoing the work.
        if(expanded != isExpanded) {
            expanded = isExpanded;

            dividerView.setVisibility(expanded ? View.GONE : View.VISIBLE);

            if (expanded) {
                // Here true means fully transparent: the views keep their space but cannot be
                // seen.
                setViewAlpha(barView, true);
                setViewAlpha(changesBar, true);
                barVerticalLayout.setVisibility(View.VISIBLE);
                setViewAlpha(changesView, true);
                setViewAlpha(durationView, true);
                setViewAlpha(destNameView, true);
                setViewAlpha(destTimeView, true);
                setViewAlpha(costView, true);
                routeDescriptionView.setVisibility(View.VISIBLE);
                rootView.setBackgroundColor(expandedColour);
            } else {
                setViewAlpha(barView, false);
                setViewAlpha(changesBar, false);
                setViewAlpha(costView, false);
                // INVISIBLE hides the vertical bar layout but keeps its room in the layout.
                barVerticalLayout.setVisibility(View.INVISIBLE);
                setViewAlpha(changesView, false);
                setViewAlpha(durationView, false);
                setViewAlpha(destNameView, false);
                setViewAlpha(destTimeView, false);
                routeDescriptionView.setVisibility(View.GONE);
                rootView.setBackgroundColor(collapsedColour);
            }
        }
    }

    /**
     * faded true sets alpha 0 and false sets alpha 1; there is no partial fade.
     */
    private void setViewAlpha(View view, boolean faded) {
        view.setAlpha(faded ? 0f : 1f);
    }

    public void bind(JourneyObject journey) {
        String departStationTime = getDepartLeg(journey).departStationTime;
        // The platform is added, after a line break, only in the expanded look.
        if(expanded && !TextUtils.isEmpty(getDepartLeg(journey).departStationPlatform)) {
            departStationTime += "\n" + getDepartLeg(journey).departStationPlatform;
        }
        // While expanded, the two origin views trade content: the name view gets the time plus any
        // platform, and the time view gets the station name.
        if(expanded) {
            originNameView.setText(departStationTime);
            originTimeView.setText(getDepartLeg(journey).departStation);
        }
        else {
            originNameView.setText(getDepartLeg(journey).departStation);
            originTimeView.setText(departStationTime);
        }
        routeDescriptionView.setText(getDepartLeg(journey).routeDescription);

        destNameView.setText(getArrivalLeg(journey).arrivalStation);
        destTimeView.setText(getArrivalLeg(journey).arrivalStationTime);

        durationView.setText(journey.getDurationString());

        changesView.setText(journey.getChangesString());

        if(!TextUtils.isEmpty(journey.fare)){
            costView.setText(journey.fare);
        }
        else {
            costView.setText("");
        }

        addChangeBubbles(journey);
    }

    /**
     * Both helpers need at least one leg; a one-leg journey uses that leg as both first and last.
     */
    private JourneyLegObject getDepartLeg(JourneyObject journey) {
        return journey.journeyLegObjects.get(0);
    }

    private JourneyLegObject getArrivalLeg(JourneyObject journey) {
        return journey.journeyLegObjects.get(journey.journeyLegObjects.size() - 1);
    }

    private void addChangeBubbles(JourneyObject journey) {
        int changes = journey.getChangesInt();

        // Keeps the bar's first child and drops every view added by an earlier bind, so recycled
        // rows do not pile up bubbles.
        changesBar.removeViews(1, changesBar.getChildCount() - 1);

        LayoutInflater inflater = LayoutInflater.from(changesBar.getContext());
        // Example: two changes give the kept first view, two bubbles and the end bubble, four
        // children in all.
        for (int i = 0; i < changes; i++) {
            View bubble = inflater.inflate(R.layout.journey_plannger_changes_bar_bubble, changesBar, false);
            changesBar.addView(bubble);
        }
        // With no changes, an invisible bubble still takes up a bubble's room before the end
        // bubble.
        if (changes == 0) {
            View bubble = inflater.inflate(R.layout.journey_plannger_changes_bar_bubble, changesBar, false);
            bubble.setVisibility(View.INVISIBLE);
            changesBar.addView(bubble);
        }
        View endBubble = inflater.inflate(R.layout.journey_planner_changes_end_bubble, changesBar, false);
        changesBar.addView(endBubble);
    }
}
