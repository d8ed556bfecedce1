package net.cymedex.toffd.denkmaltag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class MerkzettelTest extends Screens {

  @Test
  public void theStoreSavesFindsListsAndDeletes() {
    MerkzettelDataSource store = new MerkzettelDataSource(RuntimeEnvironment.getApplication());
    store.open();
    MerkzettelEntry saved = store.create_merkzettel_entry("1001", "Stadtkirche", "Jena", "{}");
    store.create_merkzettel_entry("1002", "Gartenhaus", "Jena", "{}");
    assertTrue(store.exists("1001"));
    assertFalse(store.exists("1003"));
    assertFalse(store.exists(null));
    assertEquals(2, store.getAllEntries().size());

    store.delete_merkzettel_entry(saved);
    assertFalse(store.exists("1001"));
    assertEquals("Gartenhaus", store.getAllEntries().get(0).getName());
    store.close();
  }

  @Test
  public void savingAMonumentTwiceOffersTheMerkzettel() {
    MainActivity main = startMain();
    clickDrawer(main, 0);
    ListView list = (ListView) main.findViewById(R.id.main_list_view);
    clickRow(list, 0);
    Intent request = shadowOf(main).peekNextStartedActivity();
    DetailActivity detail = started(main, DetailActivity.class);
    waitFor(() -> ((TextView) detail.findViewById(R.id.detail_title)).length() > 0);

    RoboMenuItem save = new RoboMenuItem(R.id.action_merken_detail);
    detail.onOptionsItemSelected(save);
    assertEquals(R.drawable.ic_action_av_make_available_offline_disabled,
        shadowOf(save.getIcon()).getCreatedFromResId());
    detail.onOptionsItemSelected(save);
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor(detail::isFinishing);
    main.onBackPressed();
    shadowOf(main).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

    assertEquals(View.VISIBLE, list.getVisibility());
    assertEquals(1, list.getAdapter().getCount());
    assertEquals("Schillers Gartenhaus", ((MerkzettelEntry) list.getAdapter().getItem(0)).getName());
  }

  @Test
  public void savingADetailThatCouldNotLoadSavesNothing() {
    goOffline();
    Intent intent = new Intent().putExtra("monument_id", "1002");
    DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();

    detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_merken_detail));
    MerkzettelDataSource store = new MerkzettelDataSource(RuntimeEnvironment.getApplication());
    store.open();
    assertFalse(store.exists("1002"));
    store.close();
  }

  @Test
  public void aSavedMonumentIsFocusedEvenWhenFilteredOutAndCanBeDeleted() {
    MerkzettelDataSource store = new MerkzettelDataSource(RuntimeEnvironment.getApplication());
    store.open();
    store.create_merkzettel_entry("1006", "Römisches Praetorium", "Köln", "{\"category1\": \"7\", "
        + "\"street\": \"Kleine Budengasse 2\", \"plz\": \"50667\", \"stadtname\": \"Köln\", \"lat\": 50.938, \"long\": 6.9594}");
    store.close();
    MainActivity main = startMain();
    clickDrawer(main, 1);
    shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivity(), Activity.RESULT_OK,
        new Intent().putStringArrayListExtra("filter_ids", new ArrayList<>(Arrays.asList("1", "2"))));

    clickDrawer(main, 2);
    ListView list = (ListView) main.findViewById(R.id.main_list_view);
    assertEquals("Römisches Praetorium\nKleine Budengasse 2, 50667 Köln\n", texts(row(list, 0)));
    clickRow(list, 0);
    assertEquals(View.GONE, list.getVisibility());
    waitFor(() -> titles(main).contains("Römisches Praetorium"));
    for (Marker marker : markers(main)) {
      assertEquals(marker.getTitle().equals("Römisches Praetorium"), marker.isInfoWindowShown());
    }
    assertEquals(Arrays.asList("Römisches Praetorium"), titles(main));

    row(list, 0).findViewById(R.id.merkzettel_delete).performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor(() -> list.getAdapter().getCount() == 0);
    store.open();
    assertTrue(store.getAllEntries().isEmpty());
    store.close();
  }
}
