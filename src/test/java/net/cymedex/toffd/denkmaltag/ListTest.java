package net.cymedex.toffd.denkmaltag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class ListTest extends Screens {

  @Test
  public void theListShowsTheMonumentsInViewAndARowOpensItsDetail() {
    MainActivity main = startMain();
    clickDrawer(main, 0);

    ListView list = (ListView) main.findViewById(R.id.main_list_view);
    assertEquals(View.VISIBLE, list.getVisibility());
    assertEquals(8, list.getAdapter().getCount());
    assertEquals("Schillers Gartenhaus\n", texts(row(list, 0)));
    clickRow(list, 0);
    DetailActivity detail = started(main, DetailActivity.class);
    assertEquals("1002", detail.getIntent().getStringExtra("monument_id"));
    assertEquals(4, shadowOf(main).getNextStartedActivityForResult().requestCode);

    main.onBackPressed();
    assertEquals(View.GONE, list.getVisibility());
  }
}
