// Stand-in for Google Play services' GoogleMap (a map renderer, not to be had here). Nothing is
// drawn and no gestures happen: it keeps its camera and its markers, tells the camera-change
// listener after each move, computes the visible region of a Web Mercator map (256 dp tiles)
// of its fragment view's size, and hands a tap on a marker's info window to its listener.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final SupportMapFragment fragment;
    private final UiSettings ui_settings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraChangeListener camera_listener;
    private OnInfoWindowClickListener info_window_listener;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Does nothing here, whereas the library's map draws the device location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return ui_settings;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        info_window_listener = listener;
    }

    /**
     * This setter and the next drop their listener, whereas the library calls it on each map or
     * marker tap; here no tap is ever reported.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        camera_listener = listener;
    }

    /**
     * Like the real map, the listener hears of the move once the view is laid out.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        final CameraPosition moved_to = camera;
        Runnable notify = new Runnable() {
            public void run() {
                if (camera_listener != null) {
                    camera_listener.onCameraChange(moved_to);
                }
            }
        };
        if (fragment.getView() != null) {
            fragment.getView().post(notify);
        } else {
            notify.run();
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Bearing and tilt, which the library's projection honours, are ignored here, so the corners
     * always form an upright box around the target. Without a view the region shrinks to the
     * target point.
     */
    public Projection getProjection() {
        View view = fragment.getView();
        float density = fragment.getResources().getDisplayMetrics().density;
        double half_width = view == null ? 0 : view.getWidth() / density / 2;
        double half_height = view == null ? 0 : view.getHeight() / density / 2;
        double world = 256 * Math.pow(2, camera.zoom);
        double x = (camera.target.longitude + 180) / 360 * world;
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        double west = (x - half_width) / world * 360 - 180;
        double east = (x + half_width) / world * 360 - 180;
        double north = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y - half_height) / world))));
        double south = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + half_height) / world))));
        LatLng sw = new LatLng(south, west);
        LatLng ne = new LatLng(north, east);
        return new Projection(new VisibleRegion(sw, new LatLng(south, east), new LatLng(north, west), ne,
                new LatLngBounds(sw, ne)));
    }

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + markers.size(), options);
        markers.add(marker);
        return marker;
    }

    /**
     * Stands for the user's tap on the marker's info window: the marker goes to the listener.
     */
    public void clickInfoWindow(Marker marker) {
        if (info_window_listener != null) {
            info_window_listener.onInfoWindowClick(marker);
        }
    }

    /**
     * The markers as drawn, for a look at the map.
     */
    public List<Marker> getMarkers() {
        return markers;
    }
}
