// Stand-in for Google Maps SDK (play-services-maps, not served here): a marker on a map that draws
// nothing; it keeps its position, tag and whether its info window was asked to show.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private Object tag;
    private boolean infoWindowShown;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
