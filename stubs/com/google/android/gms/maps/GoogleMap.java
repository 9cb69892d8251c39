// Stand-in for Google Maps SDK (play-services-maps, not served here): draws nothing; it records the
// markers, camera target, map type and listeners in public fields so a test can read them or call
// the listeners as a tap would.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public final List<Marker> markers = new ArrayList<>();
    public LatLng cameraTarget;
    public float cameraZoom = 2f;
    public MapStyleOptions mapStyle;
    public OnMapClickListener onMapClickListener;
    public OnMapLongClickListener onMapLongClickListener;
    public OnMarkerClickListener onMarkerClickListener;
    public OnInfoWindowClickListener onInfoWindowClickListener;
    public InfoWindowAdapter infoWindowAdapter;

    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;

    GoogleMap() {}

    /**
     * Only the position is used; the real map also applies the options' title, snippet and icon.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (!Float.isNaN(update.zoom)) cameraZoom = update.zoom;
    }

    /**
     * Jumps at once; the real map animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void clear() {
        markers.clear();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Always true; the real map returns false when the style fails to parse.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        return true;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }
}
