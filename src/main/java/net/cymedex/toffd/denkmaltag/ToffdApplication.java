package net.cymedex.toffd.denkmaltag;

import android.app.Application;
import android.os.Handler;

/**
 * Sets up the request queue and notices when the app stays in the background longer than
 * MAX_ACTIVITY_TRANSITION_TIME_MS: every onPause starts the timer, the next onResume stops it.
 */
public final class ToffdApplication extends Application {

    public boolean wasInBackground;

    private final Handler timer = new Handler();
    private final Runnable background_task = new Runnable() {
        public void run() {
            wasInBackground = true;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        RequestManager.init(this);
    }

    public void startActivityTransitionTimer() {
        timer.postDelayed(background_task, ToffdUtils.config.MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    public void stopActivityTransitionTimer() {
        timer.removeCallbacks(background_task);
        wasInBackground = false;
    }
}
