// Stand-in for Google Maps' (a map renderer, not run here) com.google.android.gms.maps.SupportMapFragment: its view is a text view
// where GoogleMap lists what it would draw.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new TextView(inflater.getContext());
    }

    /**
     * The callback runs on the main looper once the fragment's view exists.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // May run before the view exists; Google Maps waits.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(new GoogleMap((TextView) getView()));
            }
        });
    }
}
