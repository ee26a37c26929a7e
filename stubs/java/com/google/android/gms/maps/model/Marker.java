// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps renderer, not served here):
// a marker in its map's marker list; remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> map;
    private final LatLng position;

    public Marker(List<Marker> map, LatLng position) {
        this.map = map;
        this.position = position;
    }

    public void remove() {
        map.remove(this);
    }
}
