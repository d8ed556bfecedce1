/*
 * Fetches the remote JSON config, shows a web splash page built from it, and then hands over to
 * MainActivity. onCreate goes straight to MainActivity in the months that no_splash_screen lists;
 * otherwise it sets the splash layout. The inherited onResume checks Play Services first, and only
 * then does this onResume call load. The response listener copies the config fields into the
 * shared ToffdUtils.config and builds the search query strings from them. Only after that does
 * show_splash_view load the splash URL taken from that config, and failures or lost connectivity
 * end in dialogs that can retry load or finish the activity.
 */
package net.cymedex.toffd.denkmaltag;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ActivityCallBack so the retry button of the inherited error dialog can call load
 * again.
 */
public final class SplashActivity extends ToffdBaseActivity implements ToffdUtils.ActivityCallBack {

    private static final String LOGTAG = "SplashActivity";

    /**
     * Static and read from resources in each onCreate; load uses it as the address of the remote
     * config.
     */
    private static String config_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        config_url = getResources().getString(R.string.config_url);

        // show_main_view finishes this activity here, so no splash layout is set.
        if (ToffdUtils.no_splash_screen()) {
            show_main_view();
        } else {
            setContentView(R.layout.activity_splash);
        }
    }

    @Override
    protected void onResume() {
        // super.onResume runs the Play Services check first and sets HAS_PLAY_SERVICES, so the
        // test below sees the result of this resume. load runs on every resume that has Play
        // Services, so the config is fetched again each time the activity returns to the front.
        super.onResume();
        if (HAS_PLAY_SERVICES) {
            load();
        }
    }
    /**
     * Handles the result of the Play Services error dialog, which is started with
     * PLAY_SERVICES_RESOLUTION_REQUEST. RESULT_CANCELED ends the activity; any other result
     * waits for the next onResume check.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d(LOGTAG, "onActivityResult");
        switch (requestCode) {
            case ToffdConfig.PLAY_SERVICES_RESOLUTION_REQUEST:
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "Sie müssen die Google Play Dienste installieren, um diese App zu nutzen.", Toast.LENGTH_SHORT).show();
                    finish();
                }
        }
    }

    /**
     * Starts the config fetch and is also called by the error dialog's retry button. When offline
     * it shows the no-connection dialog and sends no request.
     */
    public void load() {
        if (ToffdUtils.is_online(this)) {
            JSONManager.getInstance().getJSON(config_url, getJSONResponseListener(), getJSONErrorListener());
        } else {
            ToffdUtils.show_no_connection_info(this);
        }
    }

    /**
     * Needs the remote config already applied, because the page URL, only_splash and mode all come
     * from ToffdUtils.config. It is only called from the response listener after those fields are
     * set.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void show_splash_view() {

        final WebView splash_view = (WebView) findViewById(R.id.splash_web_view);

        splash_view.setVerticalScrollBarEnabled(false);
        splash_view.setHorizontalScrollBarEnabled(false);

        // disable scroll on touch
        splash_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_MOVE consumes drag events so the page cannot scroll,
                // while taps and other events still reach it.
                return(event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        final WebSettings webview_settings = splash_view.getSettings();
        webview_settings.setJavaScriptEnabled(true);
        webview_settings.setLoadWithOverviewMode(true);
        webview_settings.setUseWideViewPort(true);

        splash_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The next button is shown only when only_splash is false and mode is exactly
                // toffd or allyear; in any other case this code leaves the button untouched.
                if (!ToffdUtils.config.only_splash && Arrays.asList("toffd", "allyear").contains(ToffdUtils.config.mode)) {
                    Button next_button = (Button)findViewById(R.id.next);
                    next_button.setVisibility(View.VISIBLE);
                    next_button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            show_main_view();
                        }
                    });
                }
                // The page becomes visible 250 ms after it finishes loading, through a runnable
                // posted with this Handler.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        splash_view.setVisibility(View.VISIBLE);
                    }
                }, 250);
            }
        });
        // Connectivity is tested again because it may have changed between the config response and
        // this call.
        if (ToffdUtils.is_online(this)) {
            splash_view.loadUrl(ToffdUtils.config.splash_content_url);
        } else {
            ToffdUtils.show_no_connection_info(this);
        }
    }

    private void show_main_view() {

        // finish removes the splash from the back stack, so Back from MainActivity does not return
        // here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Writes into the app-wide static config. A null result does nothing: no splash and no error
     * dialog. If a required key is missing, the fields already assigned keep their new values, the
     * splash is not shown and the error dialog offers a retry.
     */
    private Response.Listener<JSONObject> getJSONResponseListener() {

        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject result) {
                if (result != null) {
                    Log.d(LOGTAG, result.toString());
                    try {

                        ToffdUtils.config.remote_config = result;
                        // getString and getBoolean throw JSONException for a missing key, which
                        // jumps straight to the catch below.
                        ToffdUtils.config.mode = result.getString("mode");
                        ToffdUtils.config.only_splash = result.getBoolean("only_splash");
                        ToffdUtils.config.splash_content_url = result.getString("url");

                        // mode is compared case-sensitively: only the exact value allyear picks
                        // the fullsolr key, and every other mode uses solr.
                        if (ToffdUtils.config.mode.equals("allyear")) {
                            ToffdUtils.config.base_domain = ToffdUtils.config.remote_config.getString("fullsolr");
                        } else {
                            ToffdUtils.config.base_domain = ToffdUtils.config.remote_config.getString("solr");
                        }

                        // For example a base_domain B gives B/select, which every search URL
                        // helper in ToffdUtils puts before its query string.
                        ToffdUtils.config.baseurl_view = ToffdUtils.config.base_domain + "/select";

                        // allyear limits the viewport and city queries to all_year:true, and its
                        // city_search ends in an encoded AND so the city term appended later joins
                        // it. The subtitle and its size change only in this branch; other modes
                        // keep whatever app_subtitle and app_subtitle_size already hold.
                        if (ToffdUtils.config.mode.equals("allyear")) {
                            ToffdUtils.config.viewport_search = "?qt=standard&sort=denkmalSrc+asc&wt=json&fl=" + ToffdUtils.config.field_names + "&rows=" + ToffdUtils.config.MAX_ROWS + "&q=all_year:true";
                            ToffdUtils.config.city_search = "?qt=cities&wt=json&rows=0&facet.field=stadtland&facet=true&q=all_year:true%20AND%20";
                            ToffdUtils.config.region_city_search = "?qt=cities&wt=json&rows=0&q=stadtlandplain:";
                            ToffdUtils.config.app_subtitle = getString(R.string.allyear_subtitle);
                            ToffdUtils.config.app_subtitle_size = 10;
                        } else {
                            ToffdUtils.config.viewport_search = "?qt=standard&sort=denkmalSrc+asc&wt=json&fl=" + ToffdUtils.config.field_names + "&rows=" + ToffdUtils.config.MAX_ROWS + "&q=*:*";
                            ToffdUtils.config.city_search = "?qt=cities&wt=json&rows=0&facet.field=stadtland&facet=true&q=";
                            ToffdUtils.config.region_city_search = "?qt=cities&wt=json&rows=0&q=stadtlandplain:";
                        }

                        // Finished loading remote config -> show splash screen now
                        show_splash_view();

                    } catch (JSONException e) {
                        Log.e("JSON Parser", "Error parsing data " + e.toString());
                        // Sends a parse failure to the same retry dialog that a network error
                        // produces, by wrapping the exception in a VolleyError.
                        getJSONErrorListener().onErrorResponse(new VolleyError(e));
                    }

                }
            }
        };
    }

}
