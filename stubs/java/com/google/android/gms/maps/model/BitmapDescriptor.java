// Stand-in for Google Play services' marker image (not to be had here): the drawable it names.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resource_id;

    BitmapDescriptor(int resource_id) {
        this.resource_id = resource_id;
    }
}
