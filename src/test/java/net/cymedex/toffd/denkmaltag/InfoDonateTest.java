package net.cymedex.toffd.denkmaltag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

public class InfoDonateTest extends Screens {

  @Test
  public void theDrawerOpensTheInfoPage() {
    MainActivity main = startMain();
    clickDrawer(main, 3);

    InfoActivity info = started(main, InfoActivity.class);
    assertEquals(ToffdUtils.config.INFO_URL, shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl());
  }

  @Test
  public void theDrawerOpensTheDonationPageInTheBrowser() {
    MainActivity main = startMain();
    clickDrawer(main, 4);

    Intent browse = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browse.getAction());
    assertEquals(main.getString(R.string.donate_url), browse.getDataString());
  }
}
