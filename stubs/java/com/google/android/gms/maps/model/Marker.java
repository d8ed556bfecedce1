// Stand-in for Google Play services' map marker (not to be had here): what the marker shows.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String id;
    private final MarkerOptions options;
    private boolean info_window_shown = false;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return options.title;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void showInfoWindow() {
        info_window_shown = true;
    }

    public boolean isInfoWindowShown() {
        return info_window_shown;
    }
}
