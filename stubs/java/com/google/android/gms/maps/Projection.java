// Stand-in for Google Play services' map projection (not to be had here): the region GoogleMap computed.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Lacks the library's screen-point conversions.
 */
public final class Projection {

    private final VisibleRegion region;

    Projection(VisibleRegion region) {
        this.region = region;
    }

    public VisibleRegion getVisibleRegion() {
        return region;
    }
}
