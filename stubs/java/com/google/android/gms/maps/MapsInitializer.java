// Stand-in for com.google.android.gms.maps.MapsInitializer (Google Maps renderer, not served here):
// there is nothing to initialise.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
