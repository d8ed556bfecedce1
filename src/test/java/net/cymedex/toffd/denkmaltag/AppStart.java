package net.cymedex.toffd.denkmaltag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;

/**
 * The README's start command, not a test: starts the app as a phone does, lets the config request
 * complete, plays the WebView's part (the splash page has loaded) and prints what the screen shows.
 */
public class AppStart extends Screens {

  @Test
  public void start() throws Exception {
    Activity screen = launch();
    WebView page = (WebView) screen.findViewById(R.id.splash_web_view);
    if (page != null) {
      waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
      shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
      System.out.println("Splash page: " + shadowOf(page).getLastLoadedUrl());
    } else {
      System.out.println("Started: " + shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
    System.out.println("Screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
    System.out.println("Title: " + screen.getTitle());
    print_buttons(screen.getWindow().getDecorView());
  }

  private static void print_buttons(View view) {
    if (view instanceof Button && view.isShown()) {
      System.out.println("Button: " + ((Button) view).getText());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print_buttons(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
