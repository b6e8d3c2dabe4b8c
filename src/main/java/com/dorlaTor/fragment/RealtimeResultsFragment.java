/*
 * Shows the live trains of one station for one direction tab. onCreateView reads the station code
 * and a parcelable DirectionTab from the arguments and loads a detached Station from Realm.
 * onViewCreated builds the list, registers on the event bus and calls onRefresh, which asks the
 * API client for that station's trains. The answer comes back as a TrainResponse event in
 * onResultListRetrieved, which picks one of the ViewFlipper's four children (loading, empty,
 * error, results) and fills the adapter. Retry taps show loading and fetch again, and a tapped
 * train opens its movement screen with a shared icon transition.
 */
package com.dorlaTor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.common.IntentExtras;
import com.common.Train;
import com.dorlaTor.Application;
import com.dorlaTor.R;
import com.dorlaTor.activity.realtime.RealtimeResultsActivity;
import com.dorlaTor.activity.realtime.TrainMovementActivity;
import com.dorlaTor.adapter.TrainAdapter;
import com.dorlaTor.event.TrainResponse;
import com.dorlaTor.object.realtime.Station;
import com.dorlaTor.util.RouteFilter;
import com.squareup.otto.Subscribe;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

import retrofit.converter.ConversionException;

public class RealtimeResultsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, android.view.View.OnClickListener, TrainAdapter.OnTrainClickListener {

    /**
     * Argument keys read in onCreateView. newInstance sets no arguments, so whoever creates the
     * fragment has to supply the station code, and under directionExtra a parcelable
     * RealtimeResultsActivity.DirectionTab.
     */
    public static String stationExtra = "INTENT_STATION_EXTRA";
    public static String directionExtra = "INTENT_RESULT_OBJECT_EXTRA";

    private RecyclerView recyclerView;
    private TrainAdapter adapter;
    private RealtimeResultsActivity.DirectionTab directionTab;
    private SwipeRefreshLayout refreshLayout;
    private Station station;
    private ViewFlipper flipper;

    /**
     * Child indexes of the ViewFlipper, so the layout has to order its children as loading, empty,
     * error, results for the right view to appear.
     */
    private int loadingChild = 0;
    private int emptyChild = 1;
    private int errorChild = 2;
    private int resultsChild = 3;

    public static RealtimeResultsFragment newInstance() {
        return new RealtimeResultsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        directionTab = getArguments().getParcelable(directionExtra);
        String stationCode = getArguments().getString(stationExtra);

        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Station> realmQuery = realm.where(Station.class);
        realmQuery.equalTo("code", stationCode);
        RealmResults<Station> stations = realmQuery.findAll();
        // Takes the first station with a matching code, so the code must exist in Realm or get(0)
        // fails. The copy is detached, so it stays readable after the Realm is closed.
        station = realm.copyFromRealm(stations.get(0));
        realm.close();

        return inflater.inflate(R.layout.fragment_realtime_results, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh starts off; only setRefreshEnabled turns it on, and only while the
        // results child is shown.
        refreshLayout.setEnabled(false);

        // Starts empty; rows arrive only through setResults in onResultListRetrieved.
        adapter = new TrainAdapter(new ArrayList<Train>(), this);

        if (directionTab.direction == IntentExtras.Direction.ARRIVALS) {
            adapter.showOrigin = true;
        }

        recyclerView.setAdapter(adapter);
        recyclerView.getItemAnimator().setAddDuration(250);
        recyclerView.getItemAnimator().setRemoveDuration(250);
        recyclerView.getItemAnimator().setMoveDuration(250);
        recyclerView.getItemAnimator().setChangeDuration(250);

        flipper = (ViewFlipper) view.findViewById(R.id.fragment_realtime_results_viewflipper);
        view.findViewById(R.id.results_error_retry_click_container).setOnClickListener(this);
        view.findViewById(R.id.results_empty_retry_click_container).setOnClickListener(this);

        // Registration is undone in onDestroy(). Without it the bus would keep delivering events to a
        // destroyed fragment.
        Application.getInstance().getBus().register(this);
        // The first fetch; its answer comes back through onResultListRetrieved.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        Application.getInstance().getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * The bus hands every TrainResponse to every registered fragment. The message holds the
     * station code passed to fetchTrains and is compared case-insensitively with this station, so
     * other stations' responses are ignored. Two tabs of the same station both accept one
     * response, and each filters it by its own direction.
     */
    @Subscribe
    public void onResultListRetrieved(TrainResponse response) {
        if (response.message.equalsIgnoreCase(station.getCode())) {

            refreshLayout.setRefreshing(false);

            if (response.trainResult != null) {
                // An empty train list shows the empty view without calling setResults, so the
                // adapter keeps whatever rows it had.
                if (response.trainResult.trains.size() == 0) {
                    flipper.setDisplayedChild(emptyChild);
                } else {
                    // Keeps only the trains for this tab's direction. For example, 6 trains of
                    // which none fit show the empty view, and the adapter still receives the empty
                    // list.
                    ArrayList<Train> filteredTrains = RouteFilter.filterTrains(directionTab.direction, response.trainResult.trains);

                    if (filteredTrains.size() == 0) {
                        flipper.setDisplayedChild(emptyChild);
                    } else {
                        flipper.setDisplayedChild(resultsChild);
                    }

                    adapter.setResults(filteredTrains);
                }
            } else if (response.error != null) {
                // Both error branches disable pull-to-refresh; only the view shown differs.
                if (response.error.getCause() instanceof ConversionException) {
                    //a response that can't be parsed is shown as an empty result
                    flipper.setDisplayedChild(emptyChild);
                    refreshLayout.setEnabled(false);
                } else {
                    flipper.setDisplayedChild(errorChild);
                    refreshLayout.setEnabled(false);
                }
            } else {
                flipper.setDisplayedChild(errorChild);
                refreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Nothing returns here; the outcome arrives later in onResultListRetrieved. fetchTrains
        // skips an empty code without posting, so the current view stays as it is.
        Application.getInstance().getApiClient().fetchTrains(station.getCode());
    }

    public void setRefreshEnabled(boolean enabled) {
        // A call made while another child is shown is dropped, not remembered.
        if (flipper.getDisplayedChild() == resultsChild) { //only allow refresh if results present in list
            refreshLayout.setEnabled(enabled);
        }
    }

    @Override
    public void onItemClick(View v, int position) {

        // The row's tag must hold its Train; the position argument is not used.
        final Train train = (Train) v.getTag();

        // Start activity with shared icon transition
        final Intent intent = new Intent(v.getContext(), TrainMovementActivity.class);
        intent.putExtra(IntentExtras.TRAIN, train);
        intent.putExtra(IntentExtras.STATION_CODE, station.getCode());

        // This icon is the shared element, and "train_icon" is the transition name the opened
        // activity has to use for the animation to connect.
        View view = v.findViewById(R.id.row_realtime_train_type_icon);

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                view, "train_icon");

        getActivity().startActivity(intent, options.toBundle());
    }

    @Override
    public void onClick(View v) {
        onRefresh();
        // The fetch starts before the loading view appears; its answer later replaces loading with
        // empty, error or results.
        flipper.setDisplayedChild(loadingChild);
    }
}
