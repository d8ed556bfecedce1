/*
 * Base activity that checks Play Services on every resume and, when ToffdApplication reports
 * wasInBackground, restarts the flow at SplashActivity. onPause starts the application's activity
 * transition timer and onResume stops it. It also supplies the error listener, whose dialog either
 * finishes the activity or retries through ActivityCallBack.load.
 */
package net.cymedex.toffd.denkmaltag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

@SuppressLint("Registered")
public class ToffdBaseActivity extends ActionBarActivity {

    /**
     * onResume sets this to true when the check passes and does not reset it when a later check
     * fails.
     */
    protected Boolean HAS_PLAY_SERVICES = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (ToffdUtils.checkPlayServices(this)) {
            HAS_PLAY_SERVICES = true;
        }
        ToffdApplication toffd_app = ((ToffdApplication)getApplication());
        if (toffd_app.wasInBackground) {
            Log.d("ToffdApplication", "!!! COMING BACK FROM BACKGROUND !!!");
            // CLEAR_TOP removes the activities above an existing SplashActivity in the task, so
            // the app starts over at the splash and fetches the config again.
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intent);
        }
        // Runs after the background test, so wasInBackground is read before the timer started in
        // onPause is stopped.
        toffd_app.stopActivityTransitionTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((ToffdApplication)getApplication()).startActivityTransitionTimer();
    }

    protected Response.ErrorListener getJSONErrorListener() {

        final Activity activity = this;

        return new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.d("JOSNManager", "Error: " + error.getMessage());
                AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                adb.setMessage(R.string.timeout_retry);
                adb.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Activities that do not implement ActivityCallBack get no retry, so Yes
                        // only closes the dialog.
                        if (activity instanceof ToffdUtils.ActivityCallBack) {
                            ((ToffdUtils.ActivityCallBack) activity).load();
                        }
                    }
                });
                adb.show();

            }
        };
    }
}
