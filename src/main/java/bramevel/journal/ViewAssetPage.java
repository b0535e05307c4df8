package bramevel.journal;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a bundled page: "page_url" is the full "file:///android_asset/..." address and
 * "page_name" the title (AboutJournalList and ContributeJournalList open it).
 */
public class ViewAssetPage extends AppCompatActivity {

	WebView mWebView;

	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666; // dark gray
	ProgressBar progressBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		setContentView(R.layout.web_page_details);

		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(getResources().getColor(R.color.status_bar));

		Bundle bundle = getIntent().getExtras();
		String page_url = "";
		String page_name = "";
		if (bundle != null) {
			page_url = bundle.getString("page_url");
			page_name = bundle.getString("page_name");
		}

		// The action bar fades from the grey to the journal's teal, as on the lists that open
		// this page
		Drawable colorDrawable1 = new ColorDrawable(currentColor);
		Drawable colorDrawable2 = getResources().getDrawable(R.drawable.actionbar_bottom);
		oldBackground = new LayerDrawable(new Drawable[] { colorDrawable1, colorDrawable2 });

		currentColor = Color.parseColor("#FF0089ab");

		Drawable colorDrawable = new ColorDrawable(currentColor);
		Drawable colorDrawable1B = getResources().getDrawable(R.drawable.actionbar_bottom);
		Drawable newBackground = new LayerDrawable(new Drawable[] { colorDrawable, colorDrawable1B });

		TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { oldBackground, newBackground });
		getSupportActionBar().setBackgroundDrawable(transitionDrawable);
		transitionDrawable.startTransition(20);
		oldBackground = newBackground;

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(page_name);

		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);

		mWebView = (WebView) this.findViewById(R.id.webview);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.loadUrl(page_url);
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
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
		switch (item.getItemId()) {
			case android.R.id.home:
				super.onBackPressed();
		}
		return false;
	}
}
