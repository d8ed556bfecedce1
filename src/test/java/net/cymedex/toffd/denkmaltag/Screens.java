package net.cymedex.toffd.denkmaltag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests share: the app's screens driven as a user does, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

  /**
   * Runs the main looper, its clock along with the real one, until the condition holds; Volley
   * answers from its own threads.
   */
  static void waitFor(BooleanSupplier done) {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      if (done.getAsBoolean()) {
        return;
      }
      assertTrue("timed out", System.currentTimeMillis() < end);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /**
   * Starts the app as a phone does: the manifest's launcher activity, which goes no further than
   * onCreate when it finishes there.
   */
  static Activity launch() throws ClassNotFoundException {
    Context app = RuntimeEnvironment.getApplication();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).create();
    if (!controller.get().isFinishing()) {
      controller.start().postCreate(null).resume().visible();
    }
    return controller.get();
  }

  static void goOffline() {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(null);
  }

  static GoogleMap map(MainActivity main) {
    return ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
  }

  static List<Marker> markers(MainActivity main) {
    return map(main).getMarkers();
  }

  static List<String> titles(MainActivity main) {
    List<String> titles = new ArrayList<>();
    for (Marker marker : markers(main)) {
      titles.add(marker.getTitle());
    }
    return titles;
  }

  static MainActivity startMain() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    waitFor(() -> !markers(main).isEmpty());
    return main;
  }

  static View row(ListView list, int position) {
    return list.getAdapter().getView(position, null, list);
  }

  static void clickRow(ListView list, int position) {
    list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
  }

  static void clickDrawer(MainActivity main, int position) {
    clickRow((ListView) main.findViewById(R.id.left_drawer), position);
  }

  /**
   * The activity that `from` started last, created from a copy of its intent, as a phone passes it.
   */
  static <T extends Activity> T started(Activity from, Class<T> screen) {
    Parcel parcel = Parcel.obtain();
    shadowOf(from).peekNextStartedActivity().writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    Intent intent = Intent.CREATOR.createFromParcel(parcel);
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /**
   * Every text below the view, one a line.
   */
  static String texts(View view) {
    if (view instanceof TextView) {
      return ((TextView) view).getText() + "\n";
    }
    StringBuilder texts = new StringBuilder();
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts.append(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return texts.toString();
  }
}
