/*
 * Shows a train's run as a vertical timeline in a RecyclerView, one row per TrainMovement, with
 * the first row as origin, the last as destination and the rest as stops between. getItemViewType
 * picks the row kind from the position, onCreateViewHolder inflates a layout for that kind, and
 * onBindViewHolder fills in the times and station name. It also colours the bars and circles from
 * each movement's hasCalledAtStation and isNextArriveStation flags, looking one row ahead to
 * colour a row's bottom bar. Green artwork is tinted with the colour passed in, and one flash
 * animation is shared by every row the train is heading to.
 */
package com.dorlaTor.adapter;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlaTor.R;
import com.dorlaTor.object.realtime.TrainMovement;
import com.dorlaTor.object.realtime.TrainMovementResult;

import java.util.List;

public class TrainMovementAdapter extends RecyclerView.Adapter<TrainMovementAdapter.TrainMovementViewHolder> {

    /**
     * Row kinds returned by getItemViewType: position 0 is the origin, the last position is the
     * destination, and rows between are split by whether the train is heading to them next.
     */
    private int originViewType = 0;
    private int destinationViewType = 1;
    private int intermediateViewType = 2;
    private int defaultViewType = 3;

    /**
     * Public and read by index; it is the same list object as result.trainMovements, not a copy.
     */
    public List<TrainMovement> movements;

    /**
     * Alpha pulse from transparent to opaque over one second and back again, repeating forever, so
     * one full fade cycle takes two seconds; this one instance is started on every flashing
     * overlay.
     */
    private Animation flashAnimation;
    private TrainMovementResult result;
    private int colour;

    /**
     * Takes the movement list straight from the result, and the colour that every holder uses to
     * tint its green bar and circle drawables.
     */
    public TrainMovementAdapter(TrainMovementResult result, int colour) {
        this.movements = result.trainMovements;
        this.result = result;

        flashAnimation = new AlphaAnimation(0.0f, 1.0f);
        flashAnimation.setDuration(1000);
        flashAnimation.setRepeatMode(Animation.REVERSE);
        flashAnimation.setRepeatCount(Animation.INFINITE);
        this.colour = colour;
    }

    /**
     * Intermediate and default rows both fall to the else branch and get the same layout; as
     * separate view types their holders still go to separate recycling pools.
     */
    @Override
    public TrainMovementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row;
        if(viewType == originViewType){
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_train_movement_origin, parent, false);
        }
        else if(viewType == destinationViewType){
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_train_movement_destination, parent, false);
        }
        else {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_train_movement, parent, false);
        }

        return new TrainMovementAdapter.TrainMovementViewHolder(row, colour);
    }

    @Override
    public void onBindViewHolder(TrainMovementViewHolder holder, int position) {
        TrainMovement movement = movements.get(position);

        // The origin row shows only a departure time and an end circle; its bottom bar is what
        // links it to the next row.
        if(getItemViewType(position) == originViewType){
            setDepartureText(holder, movement);

            holder.stationCircleView.setImageDrawable(holder.endCircleDrawable);

            // place the green bar on the next item if the next item has already been visited by the train or is about to be if the departure station is the next arrive station
            if(position + 1 < movements.size()) {
                TrainMovement nextMovement = movements.get(position + 1);
                if (nextMovement.isNextArriveStation || nextMovement.hasCalledAtStation) {
                    holder.barBottomView.setImageDrawable(holder.barGreenDrawable);
                }
            }
        }
        else if(getItemViewType(position) == destinationViewType){
            setArrivalText(holder, movement);

            // The destination turns green when the train is heading to it next or has called there;
            // it only flashes while the train is heading to it.
            if(movement.isNextArriveStation){
                // The top bar and end circle use the holder's tinted copies, so they take the
                // colour given to the adapter.
                holder.barTopView.setImageDrawable(holder.barGreenDrawable);
                holder.stationCircleView.setImageDrawable(holder.endCircleDrawable);

                holder.flashingCircleView.setVisibility(View.VISIBLE);
                // Clearing first restarts the shared animation on this view, so a recycled overlay
                // does not carry on an earlier run.
                holder.flashingCircleView.clearAnimation();
                holder.flashingCircleView.startAnimation(flashAnimation);
            }
            else if(movement.hasCalledAtStation){
                holder.barTopView.setImageDrawable(holder.barGreenDrawable);
                holder.stationCircleView.setImageDrawable(holder.endCircleDrawable);
            }
        }
        else {
            // Rows between show both times; the cases below are tested in order, so a station
            // already called at stays green and does not flash, even if it is also flagged as
            // next.
            setArrivalText(holder, movement);
            setDepartureText(holder, movement);

            // set a green bar on top if the train has called at that station
            if(movement.hasCalledAtStation){
                holder.barTopView.setImageDrawable(holder.barGreenDrawable);
                holder.stationCircleView.setImageDrawable(holder.circleGreenDrawable);
                holder.flashingCircleView.setVisibility(View.GONE);
            }
            // if not set the arrival station as the flashing circle and use a grey bar for arrival and departure times
            else if(movement.isNextArriveStation){
                holder.barTopView.setImageDrawable(holder.barGreenDrawable);
                holder.stationCircleView.setImageDrawable(holder.circleGreenDrawable);

                holder.flashingCircleView.setVisibility(View.VISIBLE);
                holder.flashingCircleView.clearAnimation();
                holder.flashingCircleView.startAnimation(flashAnimation);
            }
            else{
                // The grey look sets untinted resources directly, unlike the green drawables the
                // holder tinted with the colour.
                holder.barTopView.setImageResource(R.drawable.train_movement_bar_grey);
                holder.stationCircleView.setImageResource(R.drawable.train_movement_circle_grey);

                holder.flashingCircleView.setVisibility(View.GONE);
            }

            // if the next station has been called at or the train is due to arrive at it, the bar should be green, if it has hasn't then grey
            if(position < movements.size() - 1){
                TrainMovement nextMovement = movements.get(position + 1);
                if(nextMovement.hasCalledAtStation || nextMovement.isNextArriveStation){
                    holder.barBottomView.setImageDrawable(holder.barGreenDrawable);
                }
                else {
                    holder.barBottomView.setImageResource(R.drawable.train_movement_bar_grey);
                }
            }
        }
        // The station name is set for every row kind, after the branch.
        holder.stationNameView.setText(movements.get(position).stationName);
    }

    /**
     * Both time helpers leave formatting to TrainMovement.getFormattedTime and add a label; origin
     * rows use only departure and destination rows only arrival.
     */
    private void setArrivalText(TrainMovementViewHolder holder, TrainMovement movement) {
        holder.arriveTimeView.setText("Arr: " + movement.getFormattedTime(movement.estimatedArrival));
    }

    private void setDepartureText(TrainMovementViewHolder holder, TrainMovement movement) {
        holder.departTimeView.setText("Dep: " + movement.getFormattedTime(movement.estimatedDeparture));
    }

    /**
     * Position is tested before any flag, so a one-item list shows just an origin row and a
     * two-item list has no rows between. Example: five movements with the third flagged as next
     * give origin, default, intermediate, default, destination.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return originViewType;
        }
        else if (position == movements.size() - 1){
            return destinationViewType;
        }
        else if (movements.get(position).isNextArriveStation){
            return intermediateViewType;
        }
        else {
            return defaultViewType;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no list is set, so the methods that index movements are not reached.
        if(movements != null) {
            return movements.size();
        }
        else {
            return 0;
        }
    }

    /**
     * Finds the row's views once and keeps its own tinted drawables, which onBindViewHolder
     * assigns to those views.
     */
    public static class TrainMovementViewHolder extends RecyclerView.ViewHolder {
        private TextView arriveTimeView;
        private TextView departTimeView;
        private TextView stationNameView;

        private ImageView barTopView;
        private ImageView barBottomView;
        private ImageView stationCircleView;
        private ImageView flashingCircleView;

        private Resources resources;

        private Drawable barGreenDrawable;
        private Drawable circleGreenDrawable;
        private Drawable endCircleDrawable;

        private int colour;


        public TrainMovementViewHolder(View convertView, int colour) {
            super(convertView);

            resources = convertView.getResources();

            arriveTimeView = (TextView) convertView.findViewById(R.id.intermediate_station_arrive_time);
            departTimeView = (TextView) convertView.findViewById(R.id.intermediate_station_depart_time);
            stationNameView = (TextView) convertView.findViewById(R.id.intermediate_station_name);
            barTopView = (ImageView) convertView.findViewById(R.id.train_movement_bar_top);
            barBottomView = (ImageView) convertView.findViewById(R.id.train_movement_bar_bottom);
            stationCircleView = (ImageView) convertView.findViewById(R.id.train_movement_station_circle);
            flashingCircleView = (ImageView) convertView.findViewById(R.id.train_movement_flashing_circle_overlay);

            this.colour = colour;

            // Must come after colour is assigned, since loadDrawables reads it.
            loadDrawables();
        }

        private void loadDrawables() {
            barGreenDrawable = resources.getDrawable(R.drawable.train_movement_bar_green);
            // mutate() gives this drawable its own state, so the colour filter does not spread to
            // other drawables loaded from the same resource; SRC_ATOP paints the colour only over
            // the artwork's opaque pixels.
            barGreenDrawable.mutate();
            barGreenDrawable.setColorFilter(colour, PorterDuff.Mode.SRC_ATOP);

            circleGreenDrawable = resources.getDrawable(R.drawable.train_movement_circle_green);
            circleGreenDrawable.mutate();
            circleGreenDrawable.setColorFilter(colour, PorterDuff.Mode.SRC_ATOP);

            endCircleDrawable = resources.getDrawable(R.drawable.journey_planner_circle_end);
            endCircleDrawable.mutate();
            endCircleDrawable.setColorFilter(colour, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
