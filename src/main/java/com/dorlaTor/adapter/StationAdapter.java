package com.dorlaTor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorlaTor.R;
import com.dorlaTor.object.realtime.FilterableStation;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists FilterableStation names in a RecyclerView and serves as a SectionIndexer whose sections
 * are the distinct first letters of those names. Each row reports taps by position through
 * OnStationClickListener and carries its station as the view tag. Item ids come from the station
 * code's hash, and stable ids are switched on so rows stay matched across setStations refreshes.
 */
public class StationAdapter extends RecyclerView.Adapter implements View.OnClickListener, SectionIndexer {

	public List<FilterableStation> stations;
	private ArrayList<String> sectionLetters;
	public List<FilterableStation> filteredStations;

	private OnStationClickListener listener;

	public interface OnStationClickListener {

		void onItemClick(View v, int position);
	}

	public StationAdapter(List<FilterableStation> stations, OnStationClickListener listener) {
		this.stations = stations;

		// Letters are collected in list order and only in this constructor, so setStations does
		// not rebuild them. For example, names "Ash", "Alder", "Elm" give ["A", "E"].
		sectionLetters = new ArrayList<>();
		for (int i = 0; i < this.stations.size(); i++) {
			// Each name must be at least one character long. The test is case-sensitive, so "a"
			// and "A" become separate sections.
			String firstLetter = this.stations.get(i).getName().substring(0, 1);
			if (!sectionLetters.contains(firstLetter)) {
				sectionLetters.add(firstLetter);
			}
		}

		filteredStations = new ArrayList<>();
		this.listener = listener;
		setHasStableIds(true);
	}

	@Override
	public Object[] getSections() {
		return sectionLetters.toArray();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Every section index maps to position 0.
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {

		// Positions past the end are clamped to the last station; for example, with 10 stations,
		// position 12 reads index 9. This needs at least one station.
		int pos = position >= stations.size() ? stations.size() - 1 : position;
		FilterableStation station = stations.get(pos);
		// indexOf returns -1 when the letter is not in the list, for example for a station passed
		// in through setStations whose first letter the constructor never saw.
		return sectionLetters.indexOf(station.getName().substring(0, 1));
	}

	public StationAdapter.StationViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_station, parent, false);

		return new StationViewHolder(view);
	}

	public void bindViewHolder(StationViewHolder holder, final int position) {
		holder.nameText.setText(stations.get(position).getName());
		holder.rippleContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onItemClick(v, position);
			}
		});

		holder.rippleContainer.setTag(stations.get(position));
	}

	@Override
	public int getItemCount() {
		return stations != null ? stations.size() : 0;
	}

	public void setStations(List<FilterableStation> stations) {
		this.stations = stations;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The id is the hash of the station code, so stations with equal codes share an id.
		// getCode must not return null.
		return stations.get(position).getCode().hashCode();
	}

	public static class StationViewHolder extends RecyclerView.ViewHolder {

		public TextView nameText;
		public View container;
		public View rippleContainer;

		public StationViewHolder(View itemView) {
			super(itemView);

			container = itemView.findViewById(R.id.row_station_container);
			rippleContainer = itemView.findViewById(R.id.row_station_ripple_container);
			nameText = (TextView) itemView.findViewById(R.id.row_favourite_name);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((StationViewHolder) holder, position);
	}

	@Override
	public void onClick(View v) {
	}

}
