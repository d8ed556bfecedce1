// Stand-in for Google Play services' map fragment (not to be had here): an empty view whose size
// the stand-in GoogleMap uses for its visible region.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Never null here, even before onCreateView; the library's may be.
     */
    public final GoogleMap getMap() {
        return map;
    }
}
