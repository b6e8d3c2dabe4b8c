/*
 * Shows a searchable, fast-scrolling list of the stations stored in Realm. onViewCreated wires the
 * RecyclerView, SearchView and fast scroller, then opens a Realm that stays open until
 * onDestroyView. If stations are already stored they load at once; otherwise the Realm change
 * listener loads them when a write commits. Loaded stations are copied out of Realm and wrapped in
 * FilterableStation, and the full list stays in stations while the adapter receives filtered
 * copies on each query change. Tapping a station opens the realtime results screen for its code
 * and may show an interstitial ad.
 */
package com.dorlaTor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.IntentExtras;
import com.dorlaTor.Application;
import com.dorlaTor.R;
import com.dorlaTor.activity.AdBaseActivity;
import com.dorlaTor.activity.realtime.RealtimeResultsActivity;
import com.dorlaTor.adapter.StationAdapter;
import com.dorlaTor.object.realtime.FilterableStation;
import com.dorlaTor.object.realtime.Station;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.List;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class StationListFragment extends Fragment implements SearchView.OnQueryTextListener, StationAdapter.OnStationClickListener, RealmChangeListener {

    private StationAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Full unfiltered list, null until the first load; every query filters this list, not the
     * adapter's contents.
     */
    private List<FilterableStation> stations;

    private SearchView searchView;
    /**
     * Opened in onViewCreated and closed in onDestroyView together with its change listener;
     * loadStations reads through it.
     */
    private Realm realm;

    public static Fragment newInstance() {
        return new StationListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Calls setHasOptionsMenu(true) on the fragment before inflating the view.
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.fragment_station_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Application.getInstance().getBus().register(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.stations_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        searchView = (SearchView) view.findViewById(R.id.station_list_searchview);
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Search for a station");

        final VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) view.findViewById(R.id.fast_scroller);

        // Connect the recycler to the scroller (to let the scroller scroll the list)
        fastScroller.setRecyclerView(recyclerView);

        // Connect the scroller to the recycler (to let the recycler scroll the scroller's handle)
        recyclerView.setOnScrollListener(fastScroller.getOnScrollListener());

        // Connect the section indicator to the scroller
        final xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator sectionIndicator = (xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator) view.findViewById(R.id.fast_scroller_section_title_indicator);
        fastScroller.setSectionIndicator(sectionIndicator);

        // Replaces the layout manager set above; no adapter is attached yet at this point.
        resetLayoutManager(recyclerView);

        realm = Realm.getDefaultInstance();
        // The listener fires after any commit to this Realm, including the station download
        // transaction in RealtimeClient, and onChange then rebuilds the list.
        realm.addChangeListener(this);

        // With no stored stations the list has no adapter, and onQueryTextChange returns false
        // until onChange loads them.
        if (realm.where(Station.class).count() > 0) {
            loadStations();
        }
    }

    @Override
    public void onDestroyView() {
        realm.removeChangeListener(this);
        realm.close();
        super.onDestroyView();
    }

    private void loadStations() {
        stations = new ArrayList<>();

        // copyFromRealm gives detached objects, so the wrappers do not depend on live Realm
        // results.
        List<Station> copiedStations = realm.copyFromRealm(realm.where(Station.class).findAll());

        //wrap each station in a filterable wrapper for searching
        for (Station station : copiedStations) {
            stations.add(new FilterableStation(station));
        }

        // The adapter gets its own copy, so setStations with a filtered list never shrinks
        // stations. Each load creates a new adapter and drops the old one.
        adapter = new StationAdapter(new ArrayList<>(stations), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View v, int position) {

        // The row's tag must hold its FilterableStation.
        FilterableStation station = (FilterableStation) v.getTag();

        final Intent intent = new Intent(v.getContext(), RealtimeResultsActivity.class);
        intent.putExtra(IntentExtras.STATION_CODE, station.getCode());
        getActivity().startActivity(intent);

        // The ad shows after the results activity has been started, and only when the host is an
        // AdBaseActivity with an interstitial ready.
        if (getActivity() instanceof AdBaseActivity) {
            AdBaseActivity activity = ((AdBaseActivity) getActivity());

            if (activity.isInterstitialLoaded()) {
                activity.showInterstitial();
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already happens on every text change; returning false leaves submit to the
        // SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (stations == null) {
            return false;
        }

        List<FilterableStation> filteredModelList = filterStations(stations, query);

        adapter.setStations(filteredModelList);
        recyclerView.scrollToPosition(0);
        return true;
    }

    private List<FilterableStation> filterStations(List<FilterableStation> stationList, String query) {
        // Case-insensitive substring match that keeps the original order. For example, the query
        // "ST" keeps every station whose lower-cased name contains "st" anywhere, and an empty
        // query keeps all, since every string contains "".
        final String lowerCaseQuery = query.toLowerCase();

        final List<FilterableStation> filteredModelList = new ArrayList<>();

        for (final FilterableStation model : stationList) {

            final String textName = model.getName().toLowerCase();

            if (textName.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Replaces the recycler view's layout manager with a new LinearLayoutManager and
     * scrolls back to the previously first visible position.
     *
     * @param recyclerView recycler view to reset linear layout manager for
     */
    public void resetLayoutManager(RecyclerView recyclerView) {
        // The cast assumes the current layout manager is a LinearLayoutManager; with none set, the
        // list starts at position 0.
        int firstItem = recyclerView.getLayoutManager() != null ?
                ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() : 0;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.scrollToPosition(firstItem);
    }

    @Override
    public void onChange(Object element) {
        loadStations();
        // Keeps the list filtered by the query that is still shown.
        onQueryTextChange(searchView.getQuery().toString());
    }
}
