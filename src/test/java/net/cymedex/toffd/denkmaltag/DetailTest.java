package net.cymedex.toffd.denkmaltag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailTest extends Screens {

  static DetailActivity open(String id) {
    Intent intent = new Intent().putExtra("monument_id", id);
    DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    waitFor(() -> ((TextView) detail.findViewById(R.id.detail_title)).length() > 0);
    return detail;
  }

  @Test
  public void theDetailShowsTheWholeMonument() {
    DetailActivity detail = open("1002");

    assertEquals("Schillers Gartenhaus", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
    ViewPager pager = (ViewPager) detail.findViewById(R.id.image_pager);
    waitFor(() -> pager.getChildCount() > 0
        && pager.getChildAt(0).findViewById(R.id.detail_item_image).getVisibility() == View.VISIBLE);
    assertEquals("1 / 2\n© Stadtmuseum Jena\n", texts(pager.getChildAt(0)));
    assertEquals("Beschreibung\nSommerhaus Friedrich Schillers mit Garten.\n"
        + "Adresse\nSchillergäßchen 2\nEingang vom Garten\n07745 Jena\n"
        + "Öffnungszeiten am 11.9.\n10-16 Uhr\n(Di-So 11-17 Uhr)\n"
        + "Führungen\nstündlich\n"
        + "Aktionen\nLesung im Garten\n"
        + "Ansprechpartner\nAnna Schmidt\nTel.: 03641 123456\nE-Mail: gartenhaus@monuments-app.example\n"
        + "Peter Krause\nFax.: 03641 123457\n"
        + "Homepage\nhttp://monuments-app.example/gartenhaus\n"
        + "barrierefrei\nfür Kinder\nPicknick\n", texts(detail.findViewById(R.id.detail_linear_layout)));
  }

  @Test
  public void aTapOnAMarkersInfoWindowOpensItsDetail() {
    MainActivity main = startMain();
    for (Marker marker : markers(main)) {
      if (marker.getTitle().equals("Kurpark")) {
        map(main).clickInfoWindow(marker);
      }
    }
    DetailActivity detail = started(main, DetailActivity.class);
    assertEquals("1004", detail.getIntent().getStringExtra("monument_id"));
    assertEquals(4, shadowOf(main).getNextStartedActivityForResult().requestCode);
    waitFor(() -> ((TextView) detail.findViewById(R.id.detail_title)).getText().toString().equals("Kurpark"));
  }

  @Test
  public void eventDayHoursFollowTheCityAndTheMode() {
    assertTrue(texts(open("1006").findViewById(R.id.detail_linear_layout))
        .contains("Öffnungszeiten\nAm Tag des offenen Denkmals leider nicht geöffnet\n"));
    ToffdUtils.config.mode = "allyear";
    try {
      String texts = texts(open("1006").findViewById(R.id.detail_linear_layout));
      assertTrue(texts.endsWith("Öffnungszeiten außerhalb des Denkmaltags\nDi-So 10-17 Uhr\n"));
    } finally {
      ToffdUtils.config.mode = "toffd";
    }
  }
}
