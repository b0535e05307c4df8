/*
 * Runs MainActivity's onCreate, cancels the notification whose id is in the NOTIFICATION_ID extra
 * (-1 when absent), then performs the back action at once.
 */
package bramevel.journal;

import android.app.NotificationManager;
import android.os.Bundle;

public class NotificationActivity extends MainActivity {

	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		int notificationId = getIntent().getIntExtra(NOTIFICATION_ID, -1);
		notificationManager.cancel(notificationId);

		this.onBackPressed();
	}
}
