/*
 * An Application subclass that keeps process-wide state: three flags with getters and setters, two
 * lists, a home page XML string and a constant property id. The values are held in memory only, so
 * they start again from their defaults when the process restarts. MakeCaps is a text helper that
 * capitalizes each space-separated word.
 */
package bramevel.journal;

import android.app.Application;

import java.util.ArrayList;

public class AppAnaylitics extends Application {
    public static int GENERAL_TRACKER;
    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,

    }

    // The following line should be changed to include the correct property id.
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
    public String home_page_xml = "";
    /**
     * Built from a raw ArrayList, so element types are not checked when it is created.
     */
    public ArrayList<SearchAppObject> Analyticarraylist = new ArrayList();
    public ArrayList<String> DrugInteractionList = new ArrayList<String>();
    private boolean warned;
    private boolean show_profile_dialog;

    public boolean getwarn() {

        return warned;
    }

    public void setWarn(boolean b) {

        warned = b;
    }

    public boolean getshow_profile_dialog() {

        return show_profile_dialog;
    }

    public void setShow_profile_dialog(boolean b) {

        show_profile_dialog = b;
    }

    private boolean run_service;

    public boolean getRun_Service() {

        return run_service;
    }

    public void setRun_service(boolean b) {

        run_service = b;
    }

    /**
     * Splits on single spaces, then uppercases each word's first character and lowercases the
     * rest, so "hELLO wORLD" becomes "Hello World". Trailing spaces are dropped by split. An empty
     * name, or one starting with a space, gives an empty first word and returns "". A null name is
     * caught and gives "null".
     */
    public String MakeCaps(String name) {
        StringBuilder fin = new StringBuilder();


        try {
            String[] splits = name.split(" ");
            // The first word is handled separately only so the loop can put a single space before
            // each later word.
            if (splits[0].length() > 0) {
                if (splits[0].length() == 1) {
                    fin.append(Character.toUpperCase(splits[0].charAt(0)));

                } else {
                    fin.append(Character.toUpperCase(splits[0].charAt(0))
                            + splits[0].subSequence(1, splits[0].length())
                            .toString().toLowerCase());


                }

                for (int i = 1; i < splits.length; i++) {
                    fin.append(" ");
                    if (splits[i].length() == 1) {
                        fin.append(Character.toUpperCase(splits[i].charAt(0)));

                    } else {
                        fin.append(Character.toUpperCase(splits[i].charAt(0))
                                + splits[i].subSequence(1, splits[i].length())
                                .toString().toLowerCase());

                    }
                }

            }


        } catch (Exception e) {
            // Any exception, e.g. from an empty word between two spaces, drops what was built and
            // gives the raw name.
            fin.setLength(0);
            fin.append(name);
        }

        return fin.toString();
    }

}
