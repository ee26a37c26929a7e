// Stand-in for com.google.android.gms.maps.MapView (Google Maps renderer, play-services-maps, not served here):
// a plain view that owns one stand-in GoogleMap and takes the lifecycle calls the app relays to it.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap();
    }

    /**
     * Does nothing here, unlike Google's MapView, which resumes rendering the map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /** The map once onCreate has run, else null (as the renderer answers before it is created). */
    public GoogleMap getMap() {
        return map;
    }
}
