/*
 * Shows a web page opened from a notification. onCreate does all the work in order: it cancels the
 * system notification named by the NotifID extra, and marks the stored row as read through
 * NotificationsInAppDBAdapter. It then fades the action bar from a dark gray layer to a newly
 * colored one and loads the weburl extra, using a WebViewClient that keeps links in the same view
 * and toggles the progress bar. Both the Up button and the back key simply leave the activity.
 */
package bramevel.journal;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class NotiWebPage extends AppCompatActivity {

	WebView mWebView;

	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	/**
	 * Color of the old action bar layer; onCreate overwrites it with the parsed color before
	 * building the new layer, so afterwards it holds the current color.
	 */
	private int currentColor = 0xFF666666; // dark gray
	ProgressBar progressBar = null;

	/**
	 * Sets each invalidated drawable as the action bar background, and runs or removes scheduled
	 * animation frames on the handler created with this activity.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			NotiWebPage.this.getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle(""+getResources().getString(R.string.Pediatric_Oncall));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_launcher);

		// A missing NotifID extra defaults to -1, and any exception while cancelling is swallowed,
		// so the page still opens.
		try {
			if (getIntent().getExtras()!=null) {
				int NotifID_OK = getIntent().getIntExtra("NotifID",-1);

				String NotifID1 = String.valueOf(NotifID_OK);
				Log.d("NotifID",NotifID1);
				NotificationManager notif;
				notif = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
				notif.cancel(NotifID_OK);
			}
		} catch (Exception e) {

		}

		setContentView(R.layout.web_page_details);

		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(getResources().getColor(R.color.status_bar));

		Bundle bundle = getIntent().getExtras();
		String weburl = "";
		String notititle = "";
		String notiid = "";
		if (bundle != null) {

			weburl = bundle.getString("weburl");
			notititle = bundle.getString("title");
			bundle.getString("hdcolor");
			notiid = bundle.getString("notiid");

			// Sets read to "1" on the row whose _id equals the notiid extra; the adapter must be
			// opened before the update and closed after it.
			NotificationsInAppDBAdapter db = new NotificationsInAppDBAdapter(this);
			db.Open();
			db.updateNotificationReadID(notiid, "1");
			db.close();

		}

		Drawable colorDrawable1 = new ColorDrawable(currentColor);

		Drawable colorDrawable2 = getResources().getDrawable(R.drawable.actionbar_bottom);

		// The old background is the dark gray color under the actionbar_bottom drawable; the new
		// one built below has the same two layers with the parsed color at the bottom.
		oldBackground = new LayerDrawable(new Drawable[] { colorDrawable1, colorDrawable2 });

		currentColor = Color.parseColor("#FF0089ab");

		Drawable colorDrawable = new ColorDrawable(currentColor);
		Drawable colorDrawable1B = getResources().getDrawable(R.drawable.actionbar_bottom);

		Drawable newBackground = new LayerDrawable(new Drawable[] { colorDrawable,colorDrawable1B });

		getSupportActionBar().setBackgroundDrawable(newBackground);
		Drawable[] arrayDrawable = new Drawable[2];
		arrayDrawable[0] = oldBackground;
		arrayDrawable[1] = newBackground;

		// Cross-fades from the old layered background to the new one over 20 milliseconds,
		// replacing the newBackground that was set just before.
		TransitionDrawable transitionDrawable = new TransitionDrawable(arrayDrawable);

		getSupportActionBar().setBackgroundDrawable(transitionDrawable);
		transitionDrawable.startTransition(20);

		getSupportActionBar().setDisplayShowTitleEnabled(true);

		getSupportActionBar().setDisplayShowTitleEnabled(true);

		// Keeps oldBackground equal to the background the transition ends on.
		oldBackground = newBackground;
		getSupportActionBar().setTitle(notititle);
		progressBar = (ProgressBar)this.findViewById(R.id.progressBar);

		mWebView = (WebView) this.findViewById(R.id.webview);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

		mWebView.loadUrl(weburl);
		mWebView.setWebViewClient(new WebViewClient() {
			// Loads each followed link in this same WebView and reports the navigation as handled.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});

		// Consuming long presses and turning off long click keep the WebView from reacting to long
		// presses.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		mWebView.setLongClickable(false);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the home (Up) item is handled, by going back; the method returns false for every
		// item, home included.
		switch (item.getItemId()) {

			case android.R.id.home:

				super.onBackPressed();

		}

		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
