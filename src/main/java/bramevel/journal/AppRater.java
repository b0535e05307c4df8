/*
 * Decides when to ask the user to rate the app, and shows the rating dialog. app_launched counts
 * launches and records the first launch time in the "apprater1" preferences. From the seventh
 * launch on, once five days have passed since that time, it shows a dialog on each launch. The
 * dialog's buttons write to the same editor: "No" and "Rate now" stop all further prompts, and
 * "Remind later" restarts the five-day wait.
 */
package bramevel.journal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {
    private final static String APP_TITLE = "Example Health Journal";
    private final static String APP_PNAME = "bramevel.journal";

    private final static int DAYS_UNTIL_PROMPT = 5;
    private final static int LAUNCHES_UNTIL_PROMPT = 7;


    /**
     * Once dontshowagain is set, this returns before counting, so the launch count stops growing.
     */
    public static void app_launched(final Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater1", 0);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        // The same editor is passed to the dialog, so the button handlers commit through it later.
        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch has been recorded yet, so the current time is saved in
        // its place.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms, which fits in an int. An eighth launch on
            // day 3 shows nothing; a launch on day 6 shows the dialog.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {

                showRateDialog(mContext, editor);

            }
        }

        // show() does not block, so the new count is committed right away, before the user taps
        // any button.
        editor.commit();
    }


    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {


        AlertDialog.Builder b = new AlertDialog.Builder(mContext);


        b.setTitle(mContext.getResources().getString(R.string.Rate_Pediatric_Oncall_Journal));
        // The dialog cannot be cancelled, so it only closes through one of its three buttons.
        b.setCancelable(false);

        b.setMessage(mContext.getResources().getString(R.string.if_enjoy)
                + APP_TITLE
                + mContext.getResources().getString(R.string.thanks_for_support));

        b.setNegativeButton(mContext.getResources().getString(R.string.No),
                new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null editor lets the dialog be shown without storing the user's
                        // choice.
                        if (editor != null) {
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                        }
                        dialog.dismiss();
                    }

                });
        b.setNeutralButton(
                mContext.getResources().getString(R.string.Remind_later),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editor != null) {
                            // Only the first launch time is reset. launch_count stays at 7 or
                            // more, so the dialog returns on the first launch five days from now.
                            Long date_firstLaunch = System.currentTimeMillis();
                            editor.putLong("date_firstlaunch", date_firstLaunch);

                            editor.commit();
                        }

                        dialog.dismiss();

                    }
                });

        b.setPositiveButton(mContext.getResources().getString(R.string.Rate_now),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // After rating, as after "No", the prompt is not shown again.
                        if (editor != null) {
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                        }
                        // Opens the store page for APP_PNAME after opting out, so the prompt does
                        // not come back after the user returns.
                        mContext.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + APP_PNAME)));
                        dialog.dismiss();

                    }
                });

        b.show();
    }
}
