// Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Maps renderer, not served here).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
