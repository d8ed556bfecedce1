/*
 * Wraps a GoogleMap and draws one marker for each monument in a JSON array, limited by category
 * filter ids and an optional focused monument. Callers set the monuments, filter ids and focus id
 * and then call load, which clears the map and redraws it; the setters alone change nothing on
 * screen. Each added marker stores its marker id against its monument id in markers, and the
 * info-window click listener uses that to open DetailActivity. The other methods pass listeners
 * and camera moves through to the map.
 */
package net.cymedex.toffd.denkmaltag;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ToffdMap {

    private final Context context;
    private final GoogleMap _map;
    /**
     * Empty until set_monuments is called, so load and get_filtered_monuments produce nothing
     * before that.
     */
    private JSONArray monuments = new JSONArray();
    /**
     * Compared with each monument's category1 string; an empty list hides every monument except
     * the focused one.
     */
    private ArrayList<String> filter_ids = new ArrayList<>(0);
    /**
     * Filled by set_marker and read by the info-window listener to turn a clicked marker back into
     * a monument id.
     */
    public final HashMap<String,String> markers = new HashMap<>();
    /**
     * Empty by default, which matches no monument whose id is non-empty.
     */
    private String focus_id = "";

    public ToffdMap(final GoogleMap map, final Context context) {
        this.context = context;
        _map = map;
        _map.setMyLocationEnabled(true);
        _map.getUiSettings().setCompassEnabled(false);
        _map.getUiSettings().setRotateGesturesEnabled(false);
        _map.getUiSettings().setZoomControlsEnabled(false);
        // Looks up the monument id by marker id and opens DetailActivity with request code
        // MainActivity.REQUEST_DETAIL. The context must be a FragmentActivity or the cast fails.
        _map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            public void onInfoWindowClick(Marker marker) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("monument_id", markers.get(marker.getId()));
                ((FragmentActivity)context).startActivityForResult(intent, MainActivity.REQUEST_DETAIL);
            }
        });
    }

    public void set_map_click_listener(GoogleMap.OnMapClickListener listener) {
        _map.setOnMapClickListener(listener);
    }

    public void set_marker_click_listener(GoogleMap.OnMarkerClickListener listener) {
        _map.setOnMarkerClickListener(listener);
    }

    public void set_map_onchange_listener(GoogleMap.OnCameraChangeListener listener) {
        _map.setOnCameraChangeListener(listener);
    }

    public void center(LatLng latlng) {
        // Uses the config's DEFAULT_ZOOM of 14.
        center(latlng, ToffdUtils.config.DEFAULT_ZOOM);
    }
    public void center(LatLng latlng, float zoom) {
        // moveCamera jumps to the position without animation.
        _map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoom));
    }
    public float get_zoom() {
        return _map.getCameraPosition().zoom;
    }
    public VisibleRegion get_region() {
        return _map.getProjection().getVisibleRegion();
    }

    public void set_monuments(JSONArray monuments) {
        this.monuments = monuments;
    }

    /**
     * Ignores focus_id, unlike load, so a focused monument outside the filter is drawn but not
     * returned here. Entries that fail to parse are logged and skipped.
     */
    public JSONArray get_filtered_monuments() {

        JSONArray filtered = new JSONArray();

        for (int i = 0; i < monuments.length(); i++) {
            try {
                JSONObject m = monuments.getJSONObject(i);
                if (filter_ids.contains(m.getString("category1"))) {
                    filtered.put(m);
                }
            } catch (JSONException e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }
        }
        return filtered;
    }

    public void set_filter_ids(ArrayList<String> filter_ids) {
        this.filter_ids = filter_ids;
    }

    public void set_focus_id(String focus_id) {
        this.focus_id = focus_id;
    }

    /**
     * Call this after changing the monuments, the filter ids or the focus id, because only this
     * method redraws.
     */
    public void load() {
        _map.clear();
        for (int i = 0; i < monuments.length(); i++) {
            try {
                JSONObject m = monuments.getJSONObject(i);
                // A monument that matches both the filter and the focus id is still drawn once,
                // because both tests sit in one condition.
                if (filter_ids.contains(m.getString("category1")) || focus_id.equals(m.getString("id"))) {
                    set_marker(m, focus_id);
                }
            } catch (JSONException e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }
        }
    }

    private void set_marker(JSONObject m, String focus_id) {
        try {
            // For example category1 3 gives the drawable name icon_cat3, which is looked up by
            // name in this app's package.
            String icon_name = "icon_cat" + m.getString("category1");
            int icon_id = context.getResources().getIdentifier(icon_name, "drawable", context.getPackageName());
            Marker marker = _map.addMarker(new MarkerOptions()
                    .position(new LatLng(
                            m.getDouble("lat"),
                            m.getDouble("long")
                    ))
                    .icon(BitmapDescriptorFactory.fromResource(icon_id))
                    .title(m.getString("denkmal")));

            markers.put(marker.getId(), m.getString("id"));

            // Opening the info window of the focused marker makes that monument stand out after
            // each redraw.
            if (m.getString("id").equals(focus_id)) {
                marker.showInfoWindow();
            }

        } catch (JSONException e) {
            Log.e("ToffdMap", "Error parsing data " + e.toString());
        }
    }

}
