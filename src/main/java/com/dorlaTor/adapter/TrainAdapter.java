package com.dorlaTor.adapter;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlaTor.R;
import com.dorlaTor.util.PreferencesManager;
import com.common.Train;

import java.util.List;

/**
 * Shows Train results, each row giving the due time, the destination or origin, the train type as
 * text and icon, and a tinted circle. When the inflated layout includes an ETA view, the ETA is
 * shown too. The layout is chosen from PreferencesManager's isShowEta each time a holder is
 * created. showOrigin switches the second text between origin and destination for every row bound
 * after it changes. setResults swaps the list and redraws all rows.
 */
public class TrainAdapter extends RecyclerView.Adapter {

	public List<Train> results;

	/**
	 * This is read at bind time, so changing it affects rows only when they are next rebound, for
	 * example after notifyDataSetChanged.
	 */
	public boolean showOrigin = false;

	private OnTrainClickListener listener;

	public TrainAdapter(List<Train> results, OnTrainClickListener clickListener) {
		this.results = results;
		this.listener = clickListener;

		setHasStableIds(true);
	}

	/**
	 * A train with a code uses the code's hash as its id, so equal codes give equal ids. A train
	 * without a code uses its position.
	 */
	@Override
	public long getItemId(int position) {
		if (!TextUtils.isEmpty(results.get(position).code)) {
			return results.get(position).code.hashCode();
		}

		return position;
	}

	public RealtimeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view;
		// The preference is read for each new holder. Holders that already exist keep the layout
		// they were created with after the setting changes.
		if (PreferencesManager.getInstance().isShowEta()) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_realtime_result_extended, parent, false);
		} else {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_realtime_result, parent, false);
		}
		return new RealtimeViewHolder(view);

	}

	public void bindViewHolder(RealtimeViewHolder holder, final int position) {
		final Train train = results.get(position);

		holder.dueInText.setText(train.dueIn);

		// findViewById returns null when the inflated layout has no ETA view, so the ETA is only
		// set for layouts that include one.
		if (holder.etaText != null) {
			holder.etaText.setText(train.getEta());
		}

		if (showOrigin) {
			holder.destinationText.setText("Origin: " + train.origin);
		} else {
			holder.destinationText.setText(train.destination);
		}

		holder.rippleContainer.setTag(train);
		holder.rippleContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position passed to the listener is the one captured at bind time.
				listener.onItemClick(v, position);
			}
		});

		String trainType = train.getTrainTypeName();
		holder.trainTypeText.setText(trainType);
		holder.trainTypeIcon.setImageResource(train.getTrainTypeIcon());

		// The background is mutated so its colour filter is not shared with other rows.
		holder.circle.getBackground().mutate().clearColorFilter();

		// getCircleColor gives a colour resource id, which is resolved to a colour value here.
		// Clearing the filter first removes a tint left by a train previously bound to this
		// recycled holder.
		int color = holder.circle.getResources().getColor(train.getCircleColor());

		// MULTIPLY multiplies the drawable's pixels by the colour, so white areas take on the
		// colour itself.
		holder.circle.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}

	public static class RealtimeViewHolder extends RecyclerView.ViewHolder {

		public TextView dueInText;
		public TextView destinationText;
		public TextView trainTypeText;
		public ImageView trainTypeIcon;
		public View container;
		public View rippleContainer;
		public View circle;
		public TextView etaText;

		public RealtimeViewHolder(View itemView) {
			super(itemView);

			dueInText = (TextView) itemView.findViewById(R.id.row_realtime_due_in);
			destinationText = (TextView) itemView.findViewById(R.id.row_realtime_destination);
			trainTypeText = (TextView) itemView.findViewById(R.id.row_realtime_train_type);
			rippleContainer = itemView.findViewById(R.id.row_realtime_result_ripple_container);
			container = itemView.findViewById(R.id.row_realtime_result_container);
			trainTypeIcon = (ImageView) itemView.findViewById(R.id.row_realtime_train_type_icon);
			circle = itemView.findViewById(R.id.row_realtime_circle);
			etaText = (TextView) itemView.findViewById(R.id.row_realtime_eta);
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((RealtimeViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return results != null ? results.size() : 0;
	}

	public void setResults(List<Train> results) {
		this.results = results;
		notifyDataSetChanged();
	}

	public interface OnTrainClickListener {
		void onItemClick(View v, int position);
	}

}
