package bramevel.journal;

import android.app.Activity;

/**
 * Leaves the app from its home screen: the activity's task is finished and taken out of the
 * recent apps list.
 */
public class CloseApp {

	public static void exitApplicationAnRemoveFromRecent(Activity activity) {
		activity.finishAndRemoveTask();
	}
}
