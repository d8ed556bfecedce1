package net.cymedex.toffd.denkmaltag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MapTest extends Screens {

  @Test
  public void mapOverGermanyShowsAMarkerForEachMonumentInView() {
    MainActivity main = startMain();

    assertEquals(new HashSet<>(Arrays.asList("Stadtkirche St. Michael", "Schillers Gartenhaus", "Volkshaus",
        "Kurpark", "Alte Mühle", "Römisches Praetorium", "Hahnentorburg", "Haus am Horn")),
        new HashSet<>(titles(main)));
    assertEquals(ToffdUtils.config.app_subtitle, main.getSupportActionBar().getSubtitle().toString());
  }

  @Test
  public void offlineTheNoConnectionDialogLeavesOnlyTheMapOpen() {
    goOffline();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(main.getString(R.string.no_connection_msg), shadowOf(dialog).getMessage().toString());
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    waitFor(() -> !dialog.isShowing());
    assertFalse(main.isFinishing());
    assertTrue(markers(main).isEmpty());

    Intent query = new Intent().putExtra(SearchManager.QUERY, "Jena");
    SearchActivity search = Robolectric.buildActivity(SearchActivity.class, query).setup().get();
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    waitFor(search::isFinishing);
  }
}
