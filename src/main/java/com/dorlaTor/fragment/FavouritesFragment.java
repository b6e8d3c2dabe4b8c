/*
 * Lists saved favourites through FavouritesAdapter and opens realtime results for the one tapped.
 * It keeps detached copies of all stored stations, reloaded whenever the Realm changes. A tap
 * proceeds only if the favourite's station identifier matches one of those station codes, ignoring
 * case. The Realm is opened in onViewCreated and closed in onDestroyView, so the adapter and the
 * listener work only while the view exists.
 */
package com.dorlaTor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.IntentExtras;
import com.dorlaTor.R;
import com.dorlaTor.activity.AdBaseActivity;
import com.dorlaTor.activity.realtime.RealtimeResultsActivity;
import com.dorlaTor.adapter.FavouritesAdapter;
import com.dorlaTor.object.realtime.Favourite;
import com.dorlaTor.object.realtime.Station;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.List;

public class FavouritesFragment extends Fragment implements FavouritesAdapter.FavouriteClickListener, RealmChangeListener {
    private RecyclerView recyclerView;
    /**
     * Unmanaged copies from copyFromRealm, replaced whole on each reload; null until the view is
     * set up.
     */
    private List<Station> stations;
    private Realm realm;

    public static Fragment newInstance() {
        return new FavouritesFragment();
    }

    // Inflates the fragment layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favourites_list, container, false);
    }

    // Sets up the list once the view exists
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.stations_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        realm = Realm.getDefaultInstance();
        // The adapter gets this fragment as its click listener and shares this fragment's Realm
        // instance.
        recyclerView.setAdapter(new FavouritesAdapter(getContext(), realm, this));
        loadStations();
        // The listener reloads the station copy and refreshes the list whenever Realm data
        // changes; it is removed, and the Realm closed, in onDestroyView().
        realm.addChangeListener(this);
    }

    private void loadStations(){
        stations=realm.copyFromRealm(realm.where(Station.class).findAll());
    }

    // Stops listening for Realm changes when the view goes away
    @Override
    public void onDestroyView(){
        realm.removeChangeListener(this);
        realm.close();
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View v, int position) {

        // The clicked view's tag must hold the Favourite, so the adapter has to set it.
        Favourite favourite = ((Favourite)v.getTag());
        // Clicks before the stations are loaded are ignored.
        if(stations==null){
            return;
        }
        // A favourite whose station is not among the copies does nothing. Both extras come from
        // the favourite itself.
        for(Station station: stations){
            if(station.getCode().equalsIgnoreCase(favourite.getStationIdentifier())){
                Intent resultsIntent = new Intent(v.getContext(), RealtimeResultsActivity.class);
                resultsIntent.putExtra(IntentExtras.STATION_CODE, favourite.getStationIdentifier());
                resultsIntent.putExtra(IntentExtras.DIRECTION, favourite.getDirection());

                startActivity(resultsIntent);
                // The interstitial follows startActivity and is shown only when the host is an
                // AdBaseActivity with one loaded.
                if(getActivity() instanceof AdBaseActivity){
                    AdBaseActivity activity = (AdBaseActivity)getActivity();
                    if (activity.isInterstitialLoaded()) {
                        activity.showInterstitial();
                    }
                }

                return;
            }
        }
    }

    @Override
    public void onChange(Object object) {
        // Refreshes the station copies used for click lookups, then asks the adapter to redraw
        // everything.
        loadStations();
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
