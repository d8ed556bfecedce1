/*
 * Robolectric checks of the city search, run through the Screens base class helpers (startMain,
 * waitFor, started, clickRow, markers, titles). A query submitted in the main toolbar's SearchView
 * is saved to SearchHistoryProvider and opens SearchActivity. The row tapped there comes back as a
 * "city" extra, which the test hands to MainActivity itself; MainActivity then shows that city's
 * markers. The other two tests start SearchActivity straight from a SearchManager.QUERY intent and
 * use answerDialog to wait for the dialog that the backend's answer raises.
 */
package net.cymedex.toffd.denkmaltag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SearchTest extends Screens {

  @Test
  public void aCityFoundBySearchMovesTheMapThere() {
    MainActivity main = startMain();
    Toolbar bar = (Toolbar) main.findViewById(R.id.action_bar);
    SearchView search = (SearchView) MenuItemCompat.getActionView(bar.getMenu().findItem(R.id.action_search));
    search.setQuery("bad ber", true);

    Uri suggestions = Uri.parse("content://" + SearchHistoryProvider.AUTHORITY + "/suggestions");
    // The history row may be written after setQuery returns, so the count is polled rather than
    // read once.
    waitFor(() -> main.getContentResolver().query(suggestions, null, null, null, null).getCount() == 1);
    Cursor history = main.getContentResolver().query(suggestions, null, null, null, null);
    history.moveToFirst();
    assertEquals("bad ber", history.getString(history.getColumnIndex("query")));
    // Peeking leaves the intent queued for started(), and keeping it lets receiveResult answer
    // this very request.
    Intent request = shadowOf(main).peekNextStartedActivity();
    SearchActivity cities = started(main, SearchActivity.class);
    ListView results = (ListView) cities.findViewById(R.id.result_list_view);
    waitFor(() -> results.getAdapter() != null);
    assertEquals(1, results.getAdapter().getCount());
    // The 2 matches the two markers the map must show for this city at the end.
    assertEquals("Bad Berka (2)", results.getAdapter().getItem(0));

    clickRow(results, 0);
    Intent result = shadowOf(cities).getResultIntent();
    assertEquals("Bad Berka", result.getStringExtra("city"));
    // Robolectric does not pass SearchActivity's result back by itself, so it is delivered to
    // MainActivity here.
    shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
    waitFor(() -> markers(main).size() == 2);
    // Sets make the comparison ignore marker order.
    assertEquals(new HashSet<>(Arrays.asList("Kurpark", "Alte Mühle")), new HashSet<>(titles(main)));
  }

  @Test
  public void aSearchWithoutResultsSaysSoAndCloses() {
    Intent intent = new Intent().putExtra(SearchManager.QUERY, "Atlantis");
    SearchActivity cities = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    AlertDialog none = answerDialog();
    // startsWith allows the message to carry more text after the title string.
    assertTrue(shadowOf(none).getMessage().toString().startsWith(cities.getString(R.string.no_search_result_title)));

    none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor(cities::isFinishing);
    assertEquals(Activity.RESULT_CANCELED, shadowOf(cities).getResultCode());
  }

  @Test
  public void aFailedRequestOffersARetryThatLoadsAgain() throws Exception {
    String proxy_port = System.getProperty("http.proxyPort");
    // Binding port 0 takes a free port, which try-with-resources closes again at once, so the
    // proxy port names a port nobody listens on and the first request fails.
    try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
      System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
    }
    Intent intent = new Intent().putExtra(SearchManager.QUERY, "Jena");
    SearchActivity cities;
    AlertDialog retry;
    try {
      cities = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
      retry = answerDialog();
    } finally {
      // Restored in finally so later tests get the proxy back even if setup throws; the retry
      // below then goes out through the working proxy.
      System.setProperty("http.proxyPort", proxy_port);
    }
    assertEquals(cities.getString(R.string.timeout_retry), shadowOf(retry).getMessage().toString());

    retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ListView results = (ListView) cities.findViewById(R.id.result_list_view);
    waitFor(() -> results.getAdapter() != null);
    assertEquals("Jena (3)", results.getAdapter().getItem(0));
  }

  /**
   * The dialog that the backend's answer brings, once it is up: SearchActivity's spinner, an
   * AlertDialog too, shows from the start.
   */
  static AlertDialog answerDialog() {
    // ProgressDialog is an AlertDialog subclass, so the instanceof check is what skips the
    // spinner.
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    return ShadowAlertDialog.getLatestAlertDialog();
  }
}
