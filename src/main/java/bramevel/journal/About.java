/*
 * An activity that shows the app's about screen: five tappable rows, each opening a page or a
 * store search. onCreate fades the action bar background from a gray layer to a teal one and
 * colors the status bar. Four rows start WebPage with a bundled HTML asset, a title and a header
 * color. The fifth row checks isNetworkAvailable first and shows a toast when that check fails.
 * The action bar home arrow goes back the same way as the system back key.
 */
package bramevel.journal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class About extends AppCompatActivity {
    public static final String TAG = "About";
    /**
     * Holds the action bar background currently in place; it is the starting layer of the fade,
     * and is then repointed at the teal layer.
     */
    private Drawable oldBackground = null;
    /**
     * Opaque gray in ARGB form until onCreate has built the starting layer, then replaced by the
     * parsed teal.
     */
    private int currentColor = 0xFF666666;
    /**
     * Runs the Runnables that drawableCallback is asked to schedule, on the thread that created
     * this activity.
     */
    private final Handler handler = new Handler();
    boolean openlogin = false;

    public static About newInstance() {
        return new About();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.About_Us)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.setContentView(R.layout.about);
        // Setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and clearing FLAG_TRANSLUCENT_STATUS are both
        // needed before setStatusBarColor has a visible effect.
        Window window = About.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(this.getResources().getColor(R.color.status_bar));
        // The gray color is the lower layer, with actionbar_bottom painted over it, so both
        // backgrounds keep the same bottom decoration and only the color changes.
        Drawable[] color = {new ColorDrawable(currentColor), getResources().getDrawable(R.drawable.actionbar_bottom)};

        oldBackground = new LayerDrawable(color);
        currentColor = Color.parseColor("#FF0089ab");
        ColorDrawable colorDrawable = new ColorDrawable(currentColor);


        // This teal layer is set directly and then replaced at once by the transition, whose
        // second layer is this same drawable.
        LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, getResources().getDrawable(R.drawable.actionbar_bottom)});
        getSupportActionBar().setBackgroundDrawable(ld);
        // Cross-fades from the gray layer to the teal layer over 20 ms, so the bar ends showing
        // the teal background.
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                oldBackground, ld

        });
        getSupportActionBar().setBackgroundDrawable(td);
        td.startTransition(20);
        getSupportActionBar().setDisplayShowTitleEnabled(true);


        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Later fades would start from the teal layer rather than from the gray one.
        oldBackground = ld;

        RelativeLayout LayoutAppAboutUs = (RelativeLayout) findViewById(R.id.LayoutAppAboutUs);
        LayoutAppAboutUs.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                String pageurl = "file:///android_asset/about_us.html";

                // WebPage receives a "title" for its header, a "weburl" pointing into the APK
                // assets, and "hdcolor", the same teal string parsed for this bar.
                Intent i = new Intent(About.this, WebPage.class);
                i.putExtra("title", "About Us");
                i.putExtra("weburl", pageurl);
                i.putExtra("hdcolor", "#FF0089ab");
                startActivity(i);


            }

        });

        RelativeLayout LayoutAppContactUs = (RelativeLayout) findViewById(R.id.LayoutAppContactUs);
        LayoutAppContactUs.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                String pageurl = "file:///android_asset/Contact_Us.html";

                Intent i = new Intent(About.this, WebPage.class);
                i.putExtra("title", "Contact Us");
                i.putExtra("weburl", pageurl);
                i.putExtra("hdcolor", "#FF0089ab");
                startActivity(i);


            }

        });

        RelativeLayout LayoutAppPrivacy = (RelativeLayout) findViewById(R.id.LayoutAppPrivacy);
        LayoutAppPrivacy.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                String pageurl = "file:///android_asset/privacy_policy.html";

                Intent i = new Intent(About.this, WebPage.class);
                i.putExtra("title", "Privacy Policy");
                i.putExtra("weburl", pageurl);
                i.putExtra("hdcolor", "#FF0089ab");
                startActivity(i);


            }

        });

        RelativeLayout LayoutAppTerms = (RelativeLayout) findViewById(R.id.LayoutAppTerms);
        LayoutAppTerms.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                String pageurl = "file:///android_asset/Terms.html";

                Intent i = new Intent(About.this, WebPage.class);
                i.putExtra("title", "Terms and Conditions");
                i.putExtra("weburl", pageurl);
                i.putExtra("hdcolor", "#FF0089ab");
                startActivity(i);


            }

        });
        RelativeLayout LayoutAppDirectory = (RelativeLayout) findViewById(R.id.LayoutAppDirectory);
        LayoutAppDirectory.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                // A network is needed for the store search. The market: URI is handled by whatever
                // installed app claims that scheme.
                if (isNetworkAvailable()) {
                    Intent browserIntent = new Intent();
                    browserIntent.setAction(Intent.ACTION_VIEW);
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    String GoogleStoreAppUrl = "market://search?q=pub:Example Health";
                    browserIntent.setData(Uri.parse(GoogleStoreAppUrl));
                    startActivity(browserIntent);
                } else {

                    Toast.makeText(About.this,
                            getResources().getString(R.string.Connectivity_unavailable),
                            Toast.LENGTH_SHORT).show();

                }
            }

        });
    }


    /**
     * Returns true whenever the system reports an active network, without checking whether that
     * network has finished connecting.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // go back on selecting the action bar home button
        switch (item.getItemId()) {
            // The up arrow calls super.onBackPressed, so it behaves like the back key.
            case android.R.id.home:
                super.onBackPressed();

                break;
            default:
                break;
        }

        // False is returned for every item, including home after it has been handled.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    /**
     * Routes drawable requests: an invalidate sets the drawable again as the action bar
     * background, and schedule and unschedule post or remove animation frames on handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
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
}
