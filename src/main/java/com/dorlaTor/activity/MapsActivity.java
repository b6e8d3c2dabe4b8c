/*
 * Finds the station whose code arrives in the intent in the default Realm and titles the screen
 * with its name. Once the map fragment reports ready, it drops a marker titled with that name and
 * centres the camera there at zoom 15.
 */
package com.dorlaTor.activity;

import android.os.Bundle;

import com.common.IntentExtras;
import com.dorlaTor.R;
import com.dorlaTor.object.realtime.Station;
import com.dorlaTor.util.RouteFilter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import io.realm.Realm;

/**
 * Shows one station, given by its code, as a marker on a map.
 */
public class MapsActivity extends AdBaseActivity implements OnMapReadyCallback {
    private Station station;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        String stationCode = getIntent().getStringExtra(IntentExtras.STATION_CODE);
        // Kept open for the screen's life because the station is a live Realm object read again in
        // onMapReady; onDestroy closes it.
        realm = Realm.getDefaultInstance();
        station = realm.where(Station.class).equalTo("code", stationCode).findFirst();
        setTitle(station.getName());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // RouteFilter turns the station's stored coordinates into the LatLng used for both marker
        // and camera.
        LatLng position = RouteFilter.toLatLng(station);
        map.addMarker(new MarkerOptions().position(position).title(station.getName()));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
    }
}
