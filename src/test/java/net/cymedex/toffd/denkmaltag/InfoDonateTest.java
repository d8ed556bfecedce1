package net.cymedex.toffd.denkmaltag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class InfoDonateTest extends Screens {

  @Test
  public void theDrawerOpensTheInfoPage() {
    MainActivity main = startMain();
    clickDrawer(main, 3);

    InfoActivity info = started(main, InfoActivity.class);
    assertEquals(ToffdUtils.config.INFO_URL, shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl());
  }

  @Test
  public void aRedirectedPageLeavesNoSpinnerOpen() {
    WebView page = (WebView) Robolectric.buildActivity(InfoActivity.class).setup().get().findViewById(R.id.webview);
    WebViewClient client = shadowOf(page).getWebViewClient();
    client.onPageStarted(page, ToffdUtils.config.INFO_URL, null);
    client.onPageStarted(page, ToffdUtils.config.INFO_URL + "?redirected", null);
    client.onPageFinished(page, ToffdUtils.config.INFO_URL + "?redirected");

    for (Dialog spinner : ShadowDialog.getShownDialogs()) {
      assertFalse(spinner.isShowing());
    }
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
