/*
 * Static helpers shared by the activities: the single ToffdConfig instance, progress and
 * no-connection dialogs, a connectivity check, the Play Services check, the splash-month test,
 * address formatting and the search URL builders. Each URL builder joins config.baseurl_view, a
 * query string from config and a term, so it depends on SplashActivity having copied the remote
 * config into config first. The dialog helpers need an Activity context because they cast it or
 * finish it.
 */
package net.cymedex.toffd.denkmaltag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class ToffdUtils {

    private static final String LOGTAG = "ToffdUtils";

    /**
     * Created once when the class loads; every class reads and writes these same fields.
     */
    public static final ToffdConfig config = new ToffdConfig();

    /**
     * Neither Back nor a touch outside can dismiss this dialog, so the caller must dismiss it when
     * the work ends.
     */
    private static ProgressDialog toffd_spinner(Activity context, String msg) {
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(msg);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return progress;
    }

    public static ProgressDialog toffd_spinner(Activity context) {
        return toffd_spinner(context, context.getString(R.string.please_wait));
    }

    public static void show_no_connection_info(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.no_connection_msg))
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (!(context instanceof MainActivity)) {
                            ((Activity) context).finish();
                        }
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(context.getString(R.string.settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the system settings screen so the user can turn on a network; the
                        // current activity stays open.
                        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
        });
        AlertDialog alert = builder.create();
        alert.getContext().setTheme(R.style.Dialog);
        alert.show();
    }

    public static boolean is_online(Context context) {
        ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online; when there is no active network,
        // netInfo is null and the result is false.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Builds a new list of category ids 1 to 8 on each call, so a caller may change its copy
     * without affecting others.
     */
    public static ArrayList<String> filter_ids() {
        ArrayList<String> filter_ids = new ArrayList<>();

        filter_ids.add("1");
        filter_ids.add("2");
        filter_ids.add("3");
        filter_ids.add("4");
        filter_ids.add("5");
        filter_ids.add("6");
        filter_ids.add("7");
        filter_ids.add("8");

        return filter_ids;
    }

    public static String format_address(JSONObject obj) {
        String splitter = "\n";
        String adr = "";
        try {
            // All five keys are read before adr is built, so a single missing key logs the error
            // and the method returns an empty string.
            String street        = obj.getString("street");
            String street_zusatz = obj.getString("street_zusatz");
            String zip           = obj.getString("plz");
            String city          = obj.getString("stadtname");
            String city_part     = obj.getString("city_part");

            // Example: street A, empty street_zusatz, plz 12345, stadtname C and empty city_part
            // give A, a newline, then 12345 C. City and city_part are added only when plz is
            // non-empty.
            if (!street.equals("")) {
                adr = street;
            }
            if (!street_zusatz.equals("")) {
                adr = adr + splitter + street_zusatz;
            }
            if (!zip.equals("")) {
                if (!adr.equals("")) {
                    adr = adr + splitter + zip + " ";
                } else {
                    adr = zip + " ";
                }
                if (!city.equals("")) {
                    adr = adr + city;
                }
                if (!city_part.equals("")) {
                    adr = adr + " " + city_part;
                }
            }

        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }
        return adr;
    }

    public static String city_search_url(String search_term) {
        // Each space-separated word becomes a prefix match: Bad Ems gives bad* AND ems*, encoded
        // as bad*+AND+ems* because URLEncoder keeps * and turns spaces into +. Two spaces in a row
        // produce an empty word, which becomes a lone *.
        String[] query_list = search_term.toLowerCase().split(" ");
        String query = TextUtils.join("* AND ", query_list) + "*";
        try {
            query = URLEncoder.encode(query, "UTF8");
        } catch (UnsupportedEncodingException e) {
            Log.e("CITY_SEARCH", "Error parsing data " + e.toString());
        }
        // city_search ends with q=, or in allyear mode with an encoded AND, so the encoded term
        // completes the query.
        String url = ToffdUtils.config.baseurl_view + ToffdUtils.config.city_search + query;
        Log.v("CITY_SEARCH", url);
        return url;
    }

    public static String detail_search_url(String monument_id) {
        // monument_id is appended without URL encoding.
        String url = ToffdUtils.config.baseurl_view + ToffdUtils.config.detail_search + monument_id;
        Log.v("DETAIL_SEARCH", url);
        return url;
    }

    public static String city_region_search_url(String search_term) {
        // Lowercases the term, spells out ö, ä, ü and ß, and wraps the result in quotes: Über Berg
        // becomes the quoted ueber berg, encoded as %22ueber+berg%22.
        String s = "\"" + search_term.toLowerCase()
                            .replace("ö", "oe")
                            .replace("ä", "ae")
                            .replace("ß", "ss")
                            .replace("ü", "ue") + "\"";
        try {
            s = URLEncoder.encode(s, "UTF8");
        } catch (UnsupportedEncodingException e) {
            Log.e("REGION_CITY_SEARCH", "Error parsing data " + e.toString());
        }
        String url = ToffdUtils.config.baseurl_view + ToffdUtils.config.region_city_search + s;
        Log.v("REGION_CITY_SEARCH", url);
        return url;
    }

    public static String viewport_search_url(VisibleRegion region) {
        LatLng ne = region.latLngBounds.northeast;
        LatLng sw = region.latLngBounds.southwest;
        // Builds range filters from the corners of the bounds. For example southwest 50.0,8.0 and
        // northeast 51.0,9.0 give lat:[50.0 TO 51.0] AND long:[8.0 TO 9.0], which is sent
        // URL-encoded as an fq parameter after viewport_search.
        String lat_range = "lat:[" + sw.latitude + " TO " + ne.latitude + "]";
        String lng_range = "long:[" + sw.longitude + " TO " + ne.longitude + "]";
        String q = lat_range + " AND " + lng_range;
        try {
            q = URLEncoder.encode(q, "UTF8");
        } catch (UnsupportedEncodingException e) {
            Log.e("VIEWPORT_SEARCH", "Error parsing data " + e.toString());
        }
        String url = ToffdUtils.config.baseurl_view + ToffdUtils.config.viewport_search + "&fq=" + q;
        Log.v("VIEWPORT_SEARCH", url);
        return url;
    }

    public static boolean checkPlayServices(final Activity context) {
        Log.d(LOGTAG, "checking google play services");
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // A recoverable problem shows the Play Services dialog, whose result arrives in
        // onActivityResult with PLAY_SERVICES_RESOLUTION_REQUEST. An unrecoverable one finishes
        // the activity, and both cases return false.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Dialog dd = GooglePlayServicesUtil.getErrorDialog(resultCode, context, ToffdConfig.PLAY_SERVICES_RESOLUTION_REQUEST);
                dd.getContext().setTheme(R.style.Dialog);
                dd.show();
            } else {
                Log.i(LOGTAG, "This device is not supported.");
                context.finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Implemented by activities that the error dialog's retry button should reload; SplashActivity
     * is one of them.
     */
    interface ActivityCallBack {
        void load();
    }

    public static boolean no_splash_screen() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the +1 matches NO_SPLASH_MONTHS: September is 8, plus 1
        // gives 9, which is in the list.
        return ToffdConfig.NO_SPLASH_MONTHS.contains(c.get(Calendar.MONTH) + 1); // 0 based
    }

}
