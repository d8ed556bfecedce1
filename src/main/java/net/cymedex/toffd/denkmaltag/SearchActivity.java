/*
 * Searches for cities with monuments matching a query and returns the chosen city to the activity
 * that started this one. Each incoming intent, whether at creation or through onNewIntent, stores
 * the "query" extra, sets the action bar title and calls load. load requests facet counts through
 * JSONManager when online, or shows an offline notice otherwise. The response listener dismisses
 * the spinner and lists each city with a positive count. A click sets RESULT_OK with a "city"
 * extra and finishes; with no cities a dialog appears whose Ok also finishes.
 */
package net.cymedex.toffd.denkmaltag;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Activity for searching available monuments in a certain city.
 * 
 */

public final class SearchActivity extends ToffdBaseActivity implements ToffdUtils.ActivityCallBack {

  private static final String LOGTAG = "SearchActivity";

  // spinner for waiting screen tasks
  private ProgressDialog progress = null;

  /**
   * Set by handleIntent and read by load to build the search URL.
   */
  private String search_term;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_search);
    // The spinner is closed either by the response listener or by load when the device is offline.
    this.progress = ToffdUtils.toffd_spinner(this);
    this.progress.show();
    this.handleIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    this.handleIntent(intent);
  }

  @Override
  public void load() {
    if (ToffdUtils.is_online(this)) {
      JSONManager.getInstance().getJSON(ToffdUtils.city_search_url(this.search_term), this.getJSONResponseListener(),
          this.getJSONErrorListener());
    } else {
      ToffdUtils.show_no_connection_info(this);
      this.progress.dismiss();
    }
  }

  /**
   * Handle query intent from global search bar for search within denkmaltag.
   */
  private void handleIntent(Intent intent) {
    this.search_term = intent.getStringExtra("query");
    Log.d(SearchActivity.LOGTAG, this.search_term);
    ActionBar ab = this.getSupportActionBar();
    ab.setDisplayShowHomeEnabled(false);
    ab.setDisplayHomeAsUpEnabled(true);
    ab.setTitle("Suche nach '" + this.search_term + "'");
    this.load();
  }

  /**
   * Handle server response for city search. Lists cities formatted like e.g.
   * "Jena (12)" where the number is the amount of results for the city.
   */
  private Response.Listener<JSONObject> getJSONResponseListener() {
    return new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject result) {
        SearchActivity.this.progress.dismiss();
        // Starting from an empty array means a response lacking facet_counts, facet_fields or
        // stadtland produces no rows and leads to the no-result dialog.
        JSONArray obj = new JSONArray();
        final ArrayList<String> rows = new ArrayList<String>();
        Log.d(SearchActivity.LOGTAG, "got result");
        // With a null result only the spinner is dismissed, and the screen stays empty.
        if (result != null) {
          try {
            obj = result.getJSONObject("facet_counts").getJSONObject("facet_fields").getJSONArray("stadtland");
          } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
          }
          // facet array alternates city name and result count
          for (int i = 0; i < obj.length(); i = i + 2) {
            try {
              // For example, ["Jena", 12, "Erfurt", 0] gives the single row "Jena (12)", because
              // cities with a zero count are skipped.
              if (obj.getInt(i + 1) > 0)
                rows.add(obj.getString(i) + " (" + obj.getString(i + 1) + ")");
            } catch (JSONException e) {
              Log.e("JSON Parser", "Error parsing data " + e.toString());
            }
          }
          if (rows.size() > 0) {
            final ListView lv = (ListView) findViewById(R.id.result_list_view);
            // Rows use the search_list_item layout, with the text placed in the city_amount view.
            ArrayAdapter<String> list_adapter = new ArrayAdapter<String>(SearchActivity.this,
                R.layout.search_list_item, R.id.city_amount, rows);
            lv.setAdapter(list_adapter);
            lv.setClickable(true);
            // react to click of list entry
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // remove amount counter from list item, e.g.
                // "Erfurt (101)" -> "Erfurt"
                Object item = lv.getItemAtPosition(position);
                if (item != null) {
                  String city = item.toString();
                  // The cut is made at the last space, so names containing spaces stay whole: "Bad
                  // Berka (3)" becomes "Bad Berka".
                  city = item.toString().substring(0, city.lastIndexOf(' '));
                  Log.d(SearchActivity.LOGTAG, city);
                  // send selected city back to the calling activity
                  Intent intent = new Intent();
                  intent.putExtra("city", city);
                  setResult(RESULT_OK, intent);
                  SearchActivity.this.finish();
                }
              }
            });
            // The disclaimer is made visible only when at least one city is listed.
            TextView disclaimer = (TextView) findViewById(R.id.search_disclaimer);
            disclaimer.setVisibility(View.VISIBLE);
          } else {
            AlertDialog.Builder adb = new AlertDialog.Builder(SearchActivity.this);
            adb.setMessage(SearchActivity.this.getString(R.string.no_search_result_title) + "\n" +
                SearchActivity.this.getString(R.string.no_search_result_message));
            // Ok finishes without calling setResult, so the caller receives RESULT_CANCELED and no
            // city.
            adb.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
              public void onClick(DialogInterface dialog, int arg1) {
                SearchActivity.this.finish();
              }
            });
            adb.show();
          }
        }
      }
    };
  }

}
