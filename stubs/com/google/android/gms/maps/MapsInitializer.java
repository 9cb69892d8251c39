// Stand-in for Google Maps SDK (play-services-maps, not served here): there is no map renderer to set up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {}

    public static void initialize(Context context) {}
}
