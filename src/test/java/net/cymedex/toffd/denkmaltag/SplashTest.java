/*
 * Robolectric checks of how the app starts. Through the Screens helper launch(), SplashActivity
 * applies the remote config and shows its splash page, unless the current month is listed in
 * ToffdConfig.NO_SPLASH_MONTHS, in which case it goes straight to MainActivity. MainActivity sends
 * the user back to the splash only after a long enough pause. NO_SPLASH_MONTHS is a shared static
 * list, so each test changes it only around launch() and restores it in finally.
 */
package net.cymedex.toffd.denkmaltag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashTest extends Screens {

  @Test
  public void theSplashAppliesTheRemoteConfigAndItsNextButtonOpensTheMap() throws Exception {
    List<Integer> months = new ArrayList<>(ToffdConfig.NO_SPLASH_MONTHS);
    // Calendar months plus one run from 1 to 12, so a list of zeros matches no month and the
    // splash always shows.
    Collections.fill(ToffdConfig.NO_SPLASH_MONTHS, 0);
    Activity splash;
    try {
      splash = launch();
    } finally {
      Collections.copy(ToffdConfig.NO_SPLASH_MONTHS, months);
    }
    WebView page = (WebView) splash.findViewById(R.id.splash_web_view);
    // The URL is set asynchronously, so it is polled for.
    waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
    assertEquals("http://monuments-app.example/mobile_html/android/2016/splash.html", shadowOf(page).getLastLoadedUrl());
    assertEquals("http://search.monuments-app.example/select", ToffdUtils.config.baseurl_view);
    View next = splash.findViewById(R.id.next);
    assertEquals(View.GONE, next.getVisibility());

    // Robolectric's WebView loads nothing, so the page-finished callback that makes the page
    // visible is fired by hand.
    shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
    waitFor(() -> page.getVisibility() == View.VISIBLE);
    next.performClick();
    started(splash, MainActivity.class);
    assertTrue(splash.isFinishing());
  }

  @Test
  public void inTheMonthsWithoutSplashTheAppStartsAtTheMap() throws Exception {
    // set returns the old entry for the restore. For example, with Calendar.MONTH at 4 (May) the
    // list gets 5, in the same 1-to-12 numbering.
    int month = ToffdConfig.NO_SPLASH_MONTHS.set(0, Calendar.getInstance().get(Calendar.MONTH) + 1);
    Activity splash;
    try {
      splash = launch();
    } finally {
      ToffdConfig.NO_SPLASH_MONTHS.set(0, month);
    }
    assertTrue(splash.isFinishing());
    started(splash, MainActivity.class);
  }

  @Test
  public void onlyAfterLongInTheBackgroundAScreenRestartsAtTheSplash() {
    ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
    long away = ToffdUtils.config.MAX_ACTIVITY_TRANSITION_TIME_MS;
    screen.pause();
    // The screen stays just under the limit, and idling exactly the limit below restarts it, so a
    // pause equal to MAX_ACTIVITY_TRANSITION_TIME_MS already counts as long.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(away - 1000));
    screen.resume();
    assertFalse(screen.get().isFinishing());

    screen.pause();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(away));
    screen.resume();
    assertTrue(screen.get().isFinishing());
    Intent restart = shadowOf(screen.get()).getNextStartedActivity();
    assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    // With CLEAR_TOP, a splash already in the task is reused and the screens above it are closed.
    assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
  }
}
