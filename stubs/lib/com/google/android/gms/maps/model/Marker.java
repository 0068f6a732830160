// Stand-in for play-services-maps' Marker (the maps library cannot run under Robolectric): a marker
// kept by the stand-in GoogleMap; moving it or changing its icon only updates its fields.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
    }

    public void setPosition(LatLng latLng) {
        this.position = latLng;
    }

    public void setIcon(BitmapDescriptor descriptor) {
        this.icon = descriptor;
    }
}
