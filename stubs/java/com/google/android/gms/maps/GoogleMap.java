// Stand-in for Google Maps' (a map renderer, not run here) com.google.android.gms.maps.GoogleMap: instead of drawing a map it lists,
// in its fragment's view, the markers it was given and where the camera is.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final TextView view;
    private final StringBuilder markers = new StringBuilder();
    private String camera = "";

    GoogleMap(TextView view) {
        this.view = view;
    }

    /**
     * Returns no Marker, unlike Google Maps.
     */
    public void addMarker(MarkerOptions options) {
        markers.append("Marker: ").append(options).append('\n');
        show();
    }

    public void moveCamera(CameraUpdate update) {
        camera = "Camera: " + update.target + " zoom " + update.zoom;
        show();
    }

    private void show() {
        view.setText(markers + camera);
    }
}
