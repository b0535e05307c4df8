package bramevel.journal;

import android.os.Bundle;

/**
 * Shows a bundled page: "page_url" is the full "file:///android_asset/..." address and
 * "page_name" the title (AboutJournalList and ContributeJournalList open it). It is a WebPage in
 * the journal's teal, as on the lists that open it.
 */
public class ViewAssetPage extends WebPage {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("weburl", getIntent().getStringExtra("page_url"))
				.putExtra("title", getIntent().getStringExtra("page_name"))
				.putExtra("hdcolor", "#FF0089ab");
		super.onCreate(savedInstanceState);
	}
}
