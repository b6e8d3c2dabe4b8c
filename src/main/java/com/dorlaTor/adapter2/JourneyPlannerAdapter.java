/*
 * Feeds an expandable list from the advrecyclerview library: each JourneyObject is a group row
 * with a summary, and expanding it shows one child row per leg. Every child but the last is a
 * change row bound from two neighbouring legs; the last child is the destination row, with the
 * fare and booking button. Group rows get their expanded state from the library's flags before
 * they are bound.
 */
package com.dorlaTor.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.dorlaTor.R;
import com.dorlaTor.object.planner.JourneyObject;

import java.util.List;

public class JourneyPlannerAdapter extends AbstractExpandableItemAdapter<JourneyResultViewHolder, JourneyLegViewHolder> {

    /**
     * Child row kinds: 1 for the last child of a group, 0 for every other child.
     */
    private int legViewType = 0;
    private int destinationViewType = 1;

    public List<JourneyObject> journeys;

    private Activity activity;

    public JourneyPlannerAdapter(List<JourneyObject> journeys, Activity activity) {
        this.journeys= journeys;
        // Stable ids come from getChildId and getGroupId below.
        setHasStableIds(true);
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        return journeys.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        if(journeys.get(groupPosition).journeyLegObjects.size() == 1){
            return 1;
        }
        return journeys.get(groupPosition).journeyLegObjects.size();
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {

        // Example: with three legs, children 0 and 1 are leg rows and child 2 is the destination;
        // the last leg always lands here, which keeps childPosition + 1 in range when leg rows are
        // bound.
        if(childPosition == journeys.get(groupPosition).journeyLegObjects.size() - 1){
            return destinationViewType;  //Destination Row
        }
        else {
            return legViewType; //Leg row
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition + 100 + childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * All groups share one layout, so one view type is enough.
     */
    @Override
    public int getGroupItemViewType(int groupPosition) {
        return 0;
    }

    @Override
    public JourneyResultViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_journey_planner_result, parent, false);

        return new JourneyResultViewHolder(row);
    }

    @Override
    public JourneyLegViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {

        if(viewType == destinationViewType){
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_journey_planner_result_destination, parent, false);
            return new JourneyDestinationViewHolder(row, activity);
        }

        else {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_journey_planner_result_leg, parent, false);
            return new JourneyLegViewHolder(row, activity);
        }

    }

    @Override
    public void onBindGroupViewHolder(JourneyResultViewHolder holder, int groupPosition, int viewType) {
        holder.itemView.setClickable(true);
        final int expandState = holder.getExpandStateFlags();
        // Expanded state reaches the holder only when the library flags it as updated, and it is
        // set before bind because bind reads it to lay out the origin text.
        if ((expandState & ExpandableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            final boolean isExpanded = (expandState & ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) != 0;
            holder.setExpanded(isExpanded);
        }
        holder.bind(journeys.get(groupPosition));
    }

    @Override
    public void onBindChildViewHolder(JourneyLegViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // The cast matches because onCreateChildViewHolder builds a JourneyDestinationViewHolder
        // for this view type.
        if(viewType == destinationViewType) {
            ((JourneyDestinationViewHolder) holder).bind(journeys.get(groupPosition), journeys.get(groupPosition).journeyLegObjects.get(childPosition));
        }
        else {
            // A leg row shows arriving on this leg and leaving on the next one.
            holder.bindLeg(journeys.get(groupPosition).journeyLegObjects.get(childPosition), journeys.get(groupPosition).journeyLegObjects.get(childPosition + 1));
        }
    }


    /**
     * Any group can expand or collapse from a touch anywhere on it, since the touch coordinates
     * are not checked.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(JourneyResultViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }
}
