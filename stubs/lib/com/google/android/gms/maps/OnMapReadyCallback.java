// Stand-in for play-services-maps' OnMapReadyCallback (the maps library cannot run under Robolectric).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
