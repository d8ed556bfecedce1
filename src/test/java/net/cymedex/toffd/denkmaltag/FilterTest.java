package net.cymedex.toffd.denkmaltag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class FilterTest extends Screens {

  @Test
  public void aCategoryLeftOutOfTheFilterLeavesTheMapAndMarksTheDrawer() {
    MainActivity main = startMain();
    clickDrawer(main, 1);
    Intent request = shadowOf(main).peekNextStartedActivity();
    assertEquals(ToffdUtils.filter_ids(), request.getStringArrayListExtra("filter_ids"));
    FilterActivity filter = started(main, FilterActivity.class);

    clickRow((ListView) filter.findViewById(R.id.filter_list_view), 0);
    Intent result = shadowOf(filter).getResultIntent();
    assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
    assertFalse(result.getStringArrayListExtra("filter_ids").contains("1"));
    shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);

    assertFalse(titles(main).contains("Stadtkirche St. Michael"));
    assertEquals(7, markers(main).size());
    assertTrue(main.filter_is_active());
    ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
    waitFor(() -> texts(drawer.getChildAt(1)).equals("Kategorien (Filter aktiv)\n"));
  }

  @Test
  public void resetSelectsAllCategoriesThenNone() {
    Intent request = new Intent().putStringArrayListExtra("filter_ids", new ArrayList<>(ToffdUtils.filter_ids().subList(0, 3)));
    FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request).setup().get();

    filter.onOptionsItemSelected(new RoboMenuItem(R.id.action_reset));
    assertEquals(ToffdUtils.filter_ids(), shadowOf(filter).getResultIntent().getStringArrayListExtra("filter_ids"));
    filter.onOptionsItemSelected(new RoboMenuItem(R.id.action_reset));
    assertTrue(shadowOf(filter).getResultIntent().getStringArrayListExtra("filter_ids").isEmpty());
  }
}
