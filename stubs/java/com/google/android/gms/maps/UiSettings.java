// Stand-in for Google Play services' map controls (not to be had here): the stand-in map draws none.
package com.google.android.gms.maps;

public final class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
