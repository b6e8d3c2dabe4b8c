/*
 * Lists the stops of one journey leg in a RecyclerView, using position alone to choose among three
 * row layouts: the first row shows a departure time, the last an arrival time, and rows between
 * show both. getItemViewType drives both onCreateViewHolder and onBindViewHolder, so the layout
 * inflated and the text set for a row agree.
 */
package com.dorlaTor.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlaTor.R;
import com.dorlaTor.object.planner.JourneyLegStationObject;

import java.util.List;

public class IntermediateStationsAdapter extends RecyclerView.Adapter<IntermediateStationsAdapter.IntermediateStationViewHolder> {

    /**
     * Row kinds by position: 0 for the first row, 1 for the last, 2 for any row between.
     */
    private int originViewType = 0;
    private int destinationViewType = 1;
    private int defaultViewType = 2;

    public List<JourneyLegStationObject> stations;

    public IntermediateStationsAdapter(List<JourneyLegStationObject> stations) {
        this.stations = stations;
    }

    @Override
    public IntermediateStationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row;
        if(viewType == originViewType){
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_intermediate_station_origin, parent, false);
        }
        else if(viewType == destinationViewType){
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_intermediate_station_destination, parent, false);
        }
        else {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_intermediate_station_default, parent, false);
        }

        return new IntermediateStationsAdapter.IntermediateStationViewHolder(row);
    }

    @Override
    public void onBindViewHolder(IntermediateStationViewHolder holder, int position) {

        if(getItemViewType(position) == originViewType){
            // Times are shown as stored in the station object, with no formatting beyond the
            // label.
            holder.departTimeView.setText("Dep: " + stations.get(position).departTime);
        }
        else if(getItemViewType(position) == destinationViewType){
            holder.arriveTimeView.setText("Arr: " + stations.get(position).arrivalTime);
        }
        else {
            holder.arriveTimeView.setText("Arr: " + stations.get(position).arrivalTime);
            holder.departTimeView.setText("Dep: " + stations.get(position).departTime);
        }

        holder.stationNameView.setText(stations.get(position).stationName);
    }

    /**
     * The first-row test comes first, so a one-station list gives a single origin row, and a
     * two-station list has no default rows. Example: four stations give 0, 2, 2, 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return originViewType;
        }
        else if (position == stations.size() - 1){
            return destinationViewType;
        }
        else {
            return defaultViewType;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is created or bound.
        return stations != null ? stations.size() : 0;
    }

    public static class IntermediateStationViewHolder extends RecyclerView.ViewHolder {
        private TextView arriveTimeView;
        private TextView departTimeView;
        private TextView stationNameView;

        public IntermediateStationViewHolder(View view) {
            super(view);

            arriveTimeView = (TextView) view.findViewById(R.id.intermediate_station_arrive_time);
            departTimeView = (TextView) view.findViewById(R.id.intermediate_station_depart_time);
            stationNameView = (TextView) view.findViewById(R.id.intermediate_station_name);
        }
    }
}
