/*
 * Holds the app's settings: fixed values as constants, plus mutable fields whose defaults
 * SplashActivity overwrites from the remote config. A single instance lives in ToffdUtils.config,
 * so every activity reads the same values. The query-string fields are appended to baseurl_view by
 * the URL builders in ToffdUtils.
 */
package net.cymedex.toffd.denkmaltag;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class ToffdConfig {

    /**
     * Request code passed to the Play Services error dialog and matched in
     * SplashActivity.onActivityResult.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Month numbers counted from 1, matching the Calendar.MONTH + 1 comparison in
     * no_splash_screen.
     */
    public static final List<Integer> NO_SPLASH_MONTHS = Arrays.asList(8, 9, 10);

    /**
     * Kept as a String because it is only concatenated into the rows parameter of the viewport
     * query.
     */
    public final String MAX_ROWS = "50";

    public JSONObject remote_config;
    public String mode = "toffd";
    public boolean only_splash = false;
    public String splash_content_url = "http://monuments-app.example/mobile_html/android/2015/splash.html";

    public final String DATE = "11.9.2016";
    public final String DATE_SHORT = "11.9.";
    public String app_subtitle = DATE;
    public int app_subtitle_size = 13;

    public final String field_names = "id,denkmal,description,street,plz,stadtname,lat,long,category1";

    public String base_domain = "http://search.monuments-app.example";
    /**
     * Computed once from the default base_domain when the object is built; a later change to
     * base_domain does not update it, so SplashActivity assigns both.
     */
    public String baseurl_view        = base_domain + "/select";

    public String city_search         = "?qt=cities&wt=json&rows=0&facet.field=stadtland&facet=true&q=";
    public String region_city_search  = "?qt=cities&wt=json&rows=0&q=stadtlandplain:";
    public String viewport_search     = "?qt=standard&sort=denkmalSrc+asc&wt=json&fl=" + field_names + "&rows=" + MAX_ROWS + "&q=*:*";
    public String detail_search       = "?qt=standard&wt=json&fl=json&q=id:";

    public final String INFO_URL = "http://monuments-app.example/info-android.html";

    /**
     * The four corners equal the corners of the LatLngBounds below, so the region is a plain
     * rectangle.
     */
    public final VisibleRegion DEFAULT_REGION = new VisibleRegion(
            new LatLng(47.46875363094279, 6.070431098341942),
            new LatLng(47.46875363094279, 14.507934786379336),
            new LatLng(54.61963290564216, 6.070431098341942),
            new LatLng(54.61963290564216, 14.507934786379336),
            new LatLngBounds(new LatLng(47.46875363094279, 6.070431098341942),
                             new LatLng(54.61963290564216, 14.507934786379336))
    );

    public final Double DEFAULT_LAT = 51.18260585053499;
    public final Double DEFAULT_LNG = 10.28918253513783;
    public final Integer INITIAL_ZOOM = 6;
    public final Integer DEFAULT_ZOOM = 14;

    /**
     * 60 * 60 * 1000 * 12 = 43,200,000 ms, which fits in an int before it is widened to long.
     */
    public final long MAX_ACTIVITY_TRANSITION_TIME_MS = 60 * 60 * 1000 * 12; // 12 hours
}
