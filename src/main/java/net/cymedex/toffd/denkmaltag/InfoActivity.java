/*
 * Shows the page at config.INFO_URL in a title-less WebView with JavaScript on, with a spinner
 * while each page loads. Offline it shows the no-connection notice and loads nothing. onPause
 * starts the application's transition timer and onResume stops it. When the application reports it
 * was in the background, onResume first starts SplashActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package net.cymedex.toffd.denkmaltag;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class InfoActivity extends ToffdBaseActivity {
    ProgressDialog progress = null;
    
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        
		final WebView info_view = (WebView)findViewById(R.id.webview);
        WebSettings webview_settings = info_view.getSettings();
        webview_settings.setJavaScriptEnabled(true);
        // Overview mode with a wide viewport zooms out so a wide page fits the screen width.
        webview_settings.setLoadWithOverviewMode(true);
        webview_settings.setUseWideViewPort(true);
        
        info_view.setWebViewClient(new WebViewClient() {
    		public void onPageStarted(WebView view, String url, Bitmap favicon) {
    			// One spinner is created on the first page start and shown on every start, so a
    			// redirect's second start leaves no earlier spinner open; onPageFinished dismisses it.
    			if (progress == null)
    				progress = ToffdUtils.toffd_spinner(InfoActivity.this);
    			progress.show();
    		}
    		public void onPageFinished(WebView view, String url) {
    			progress.dismiss();
    		}
        });
        
        if (ToffdUtils.is_online(this)) {
    		info_view.loadUrl(ToffdUtils.config.INFO_URL);
        }
        else {
    		ToffdUtils.show_no_connection_info(this);
        }
    }

	@Override
	public void onResume() {
		super.onResume();

		ToffdApplication toffd_app = (ToffdApplication)getApplication();
		// The flag is read before the timer is stopped below; onPause starts the timer again
		// whenever this screen is left.
		if (toffd_app.wasInBackground){
			Log.d("ToffdApplication", "!!! COMING BACK FROM BACKGROUND !!!");
			Intent intent = new Intent(this, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		toffd_app.stopActivityTransitionTimer();
	}

	@Override
	public void onPause() {
		super.onPause();

		ToffdApplication toffd_app = (ToffdApplication)this.getApplication();
		toffd_app.startActivityTransitionTimer();
	}
}
