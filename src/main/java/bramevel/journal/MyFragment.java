/*
 * Builds one page of a four-page home slide pager and also fills the article list below it from
 * the same home-page XML string. When a network is present, a background thread parses the XML and
 * hands the DOM to loadonlineissue on the UI thread, which builds a list of section headers and
 * entries. The same thread copies up to four Slide elements into numbered field groups, then posts
 * a UI task that shows the slide chosen by mCurrentPage and sets what its tap opens: a reader
 * page, an in-app web page or an external browser. Without a network, each page shows a bundled
 * image and title that open a fixed local screen. After the online load, the XML string is stored
 * in default shared preferences under home_page_xml and loaded is set to true. Helpers turn blank
 * ids into "0" for the built URLs and test for an active network.
 */
package bramevel.journal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A pager page whose view, list wiring and slide data all live in instance fields. These fields
 * are shared between the UI thread and the loader thread that onCreateView starts. The
 * five-argument constructor supplies the pager, the list and its spinner, the XML text and a
 * second item list. onCreate separately needs an arguments bundle that carries the page index.
 */
public class MyFragment extends Fragment
{
    /**
     * Built once per instance from the ServerHost host. The count=4 query matches the four
     * numbered groups of slide fields below.
     */
    private String SlideURL = ServerHost.getHost()+"/android_apps/pedjournal/jrnl_home.aspx?count=4";
    /**
     * Home-page XML text from the constructor. The loader thread parses it into a DOM and, when
     * the whole load completes, writes it to preferences under home_page_xml.
     */
    String xml;

    /**
     * Child tag names read from each Article element by loadonlineissue and from each Slide
     * element by the loader thread. KEY_Status ("status") is only used for articles. Slides read
     * "Status" with a capital S, and SlideImage, Open, NoTap and ArtImage are written inline
     * rather than as constants.
     */
    static final String KEY_Status = "status";
    static final String KEY_ArtId = "ArtId";
    static final String KEY_ArtCatId = "ArtCatId";
    static final String KEY_ArtCatName = "ArtCatName";
    static final String KEY_ArtTitle = "ArtTitle";
    static final String KEY_ArtAuthors = "ArtAuthors";
    static final String KEY_ArtLinks = "ArtLinks";
    static final String KEY_ArtDate = "ArtDate";
    static final String KEY_ArtIssueMonthYear = "ArtIssueMonthYear";
    static final String KEY_ArtIssueYear = "ArtIssueYear";
    static final String KEY_ArtCode = "ArtCode";
    static final String KEY_ArtVolume = "ArtVolume";
    static final String KEY_ArtIssue = "ArtIssue";
    static final String KEY_AuthDetails = "AuthDetails";
    static final String KEY_Supplement = "Supplement";
    static final String KEY_DoiNo = "DoiNo";
    static final String KEY_Reportid = "Reportid";
    static final String KEY_Type = "Type";
    static final String KEY_TblType = "TblType";
    static final String KEY_Galid = "Galid";
    static final String KEY_Teachid = "Teachid";

    /**
     * Tag of the elements that loadonlineissue turns into list entries. Slides use the separate
     * tag "Slide".
     */
    static final String KEY_Article = "Article";
 
    /**
     * Assigned in onCreateView before the loader thread starts. That thread takes its context for
     * the database adapters, and the posted UI tasks look up image1 and tv in it.
     */
    View rootView;

    /**
     * Groups 1 to 4 hold the trimmed child values of Slide elements 0 to 3, and any slide after
     * the fourth is skipped. A group stays null when the feed has fewer slides. The loader thread
     * writes these fields before it posts the UI task that reads them, and the tap handlers read
     * them again at click time.
     */
    String Status1, ArtId1, ArtCatId1, ArtCatName1, ArtTitle1, ArtAuthors1, ArtLinks1, ArtDate1, ArtIssueMonthYear1, ArtIssueYear1, ArtCode1, ArtVolume1, ArtIssue1, AuthDetails1, Supplement1, DoiNo1, Reportid1, Type1, TblType1, Galid1, Teachid1, SlideImage1, Open1, NoTap1;
    String Status2, ArtId2, ArtCatId2, ArtCatName2, ArtTitle2, ArtAuthors2, ArtLinks2, ArtDate2, ArtIssueMonthYear2, ArtIssueYear2, ArtCode2, ArtVolume2, ArtIssue2, AuthDetails2, Supplement2, DoiNo2, Reportid2, Type2, TblType2, Galid2, Teachid2, SlideImage2, Open2, NoTap2;
    String Status3, ArtId3, ArtCatId3, ArtCatName3, ArtTitle3, ArtAuthors3, ArtLinks3, ArtDate3, ArtIssueMonthYear3, ArtIssueYear3, ArtCode3, ArtVolume3, ArtIssue3, AuthDetails3, Supplement3, DoiNo3, Reportid3, Type3, TblType3, Galid3, Teachid3, SlideImage3, Open3, NoTap3;
    String Status4, ArtId4, ArtCatId4, ArtCatName4, ArtTitle4, ArtAuthors4, ArtLinks4, ArtDate4, ArtIssueMonthYear4, ArtIssueYear4, ArtCode4, ArtVolume4, ArtIssue4, AuthDetails4, Supplement4, DoiNo4, Reportid4, Type4, TblType4, Galid4, Teachid4, SlideImage4, Open4, NoTap4;
    /**
     * Starts true. It becomes false once the feed yields at least one Slide element, and it is set
     * back to true when onCreateView finds no network.
     */
    boolean offline=true;
    /**
     * Page index from the "current_page" argument. Values 0 to 3 select slide group 1 to 4 online,
     * or one of the four local tiles offline. Any other value leaves image1 and tv as the layout
     * inflated them.
     */
    int mCurrentPage;

    ViewPager pager;
    /**
     * Set to true only at the end of a loader run that threw nothing. While it is false, every
     * onCreateView call checks the network again and either restarts the load or shows the offline
     * tile. Once it is true, onCreateView returns the freshly inflated layout without filling it.
     */
    boolean loaded = false;
    /**
     * The list and spinner belong to the host screen and are passed in by the constructor.
     * loadonlineissue fills the list, hides the spinner and shows the list. It swaps that
     * visibility on both success and failure.
     */
    public ListView listView;
    RelativeLayout listspinner;

    /**
     * Section headers and entries in feed order, appended by each loadonlineissue call and not
     * cleared in this class. The list adapter and the item click handler index this same list, so
     * a list position maps directly to an element here.
     */
    ArrayList<Item> items = new ArrayList<Item>();
    public ArrayList<Item> on_items = new ArrayList<Item>();
    /**
     * Created in loadonlineissue over items once all Article elements are read. It stays null
     * until then.
     */
    private HomePageEntryAdapter adapter = null;


    /**
     * Keeps references to the host's pager, list, spinner, XML and item list. Nothing is copied,
     * so the fragment and the host work on the same objects.
     */
    public MyFragment(ViewPager pager,ListView listView,RelativeLayout listspinner,String xml,ArrayList<Item> on_items) { this.pager = pager;this.listView = listView;this.listspinner = listspinner;this.xml = xml;this.on_items=on_items;}
    /**
     * Leaves pager, listView, listspinner, xml and on_items null. Only the offline path of
     * onCreateView and isNetworkAvailable use none of them.
     */
    public MyFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must return a bundle before onCreate runs. When the bundle lacks
        // "current_page", the page index defaults to 0, the first slide.
        mCurrentPage = getArguments().getInt("current_page", 0);
        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){


        // attachToRoot is false, so the pager adds the returned view itself. rootView then serves
        // as the lookup root for image1 and tv.
        rootView = inflater.inflate(
                R.layout.myfragment_layout, container, false);


        // Skipped once a load has finished. The checks below run again on later view creations
        // only while no load has succeeded.
        if (loaded == false) {
            // Decides between the online path, which loads on a background thread, and the offline
            // path, which fills the page synchronously below.
            if(isNetworkAvailable()) {
                // Database reads and XML parsing run off the UI thread. Every view change is sent
                // back through getActivity().runOnUiThread.
                Thread offlinetimeThread = new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        try {
                            XMLParser parser; /// use parser to parse the xml file

                            // The profile and login cursors are opened and closed before the XML
                            // is parsed. An exception here, or anywhere later in run, lands in the
                            // empty catch below. In that case no slide is shown, nothing is saved
                            // and loaded stays false.
                            ProfileDBAdapter profileDBAdapter = new ProfileDBAdapter(rootView.getContext());
                            profileDBAdapter.Open();
                            Cursor cp = profileDBAdapter.fetchallProfileDetails();
                            if (cp.getCount() != 0) {
                                cp.getString(cp.getColumnIndex("country"));
                            }
                            cp.close();
                            profileDBAdapter.close();
                            LoginDBAdapter loginDBAdapter = new LoginDBAdapter(rootView.getContext());
                            loginDBAdapter.Open();
                            Cursor cr = loginDBAdapter.fetchalllogin();
                            if (cr.getCount() != 0) {
                                cr.getString(cr.getColumnIndex("Email_Id"));
                            }
                            cr.close();
                            loginDBAdapter.close();
                            parser = new XMLParser();
                            // finalDoc is final so the posted Runnable can capture it. Both the
                            // list build and the slide loop only read this DOM.
                            final Document finalDoc = parser.getDomElement(xml);

                            // Posted before the slide loop, so the list build can run on the UI
                            // thread while this thread is still reading slides. The list work uses
                            // only finalDoc, items and the passed-in views, none of the slide
                            // fields.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadonlineissue(finalDoc);
                                }
                            });

                            // Each Slide element's position in document order picks its field
                            // group. For example, with six Slide elements, indexes 0 to 3 fill
                            // groups 1 to 4, and indexes 4 and 5 fall through every branch unused.
                            NodeList nl = finalDoc.getElementsByTagName("Slide");
                            if (nl.getLength() != 0) {
                                for (int i = 0; i < nl.getLength(); i++) {
                                    Element e = (Element) nl.item(i);
                                    if (i == 0) {
                                        // Each value is trimmed before it is stored. A
                                        // whitespace-only Reportid therefore counts as empty in
                                        // the slide tap handler, while loadonlineissue compares
                                        // the untrimmed Reportid.
                                        ArtId1 = parser.getValue(e, KEY_ArtId).toString().trim();
                                        ArtCatId1 = parser.getValue(e, KEY_ArtCatId).toString().trim();
                                        ArtCatName1 = parser.getValue(e, KEY_ArtCatName).toString().trim();
                                        ArtTitle1 = parser.getValue(e, KEY_ArtTitle).toString().trim();
                                        ArtAuthors1 = parser.getValue(e, KEY_ArtAuthors).toString().trim();
                                        ArtLinks1 = parser.getValue(e, KEY_ArtLinks).toString().trim();
                                        ArtDate1 = parser.getValue(e, KEY_ArtDate).toString().trim();
                                        ArtIssueMonthYear1 = parser.getValue(e, KEY_ArtIssueMonthYear).toString().trim();
                                        ArtIssueYear1 = parser.getValue(e, KEY_ArtIssueYear).toString().trim();
                                        ArtCode1 = parser.getValue(e, KEY_ArtCode).toString().trim();
                                        ArtVolume1 = parser.getValue(e, KEY_ArtVolume).toString().trim();
                                        ArtIssue1 = parser.getValue(e, KEY_ArtIssue).toString().trim();
                                        AuthDetails1 = parser.getValue(e, KEY_AuthDetails).toString().trim();
                                        Supplement1 = parser.getValue(e, KEY_Supplement).toString().trim();
                                        Status1 = parser.getValue(e, "Status").toString().trim();
                                        DoiNo1 = parser.getValue(e, KEY_DoiNo).toString().trim();
                                        Reportid1 = parser.getValue(e, KEY_Reportid).toString().trim();
                                        Type1 = parser.getValue(e, KEY_Type).toString().trim();
                                        TblType1 = parser.getValue(e, KEY_TblType).toString().trim();
                                        Galid1 = parser.getValue(e, KEY_Galid).toString().trim();
                                        Teachid1 = parser.getValue(e, KEY_Teachid).toString().trim();
                                        SlideImage1 = parser.getValue(e, "SlideImage").toString().trim();
                                        Open1 = parser.getValue(e, "Open").toString().trim();
                                        NoTap1 = parser.getValue(e, "NoTap").toString().trim();


                                    } else if (i == 1) {

                                        // The second Slide element fills group 2, which the pager
                                        // page with index 1 reads.
                                        ArtId2 = parser.getValue(e, KEY_ArtId).toString().trim();
                                        ArtCatId2 = parser.getValue(e, KEY_ArtCatId).toString().trim();
                                        ArtCatName2 = parser.getValue(e, KEY_ArtCatName).toString().trim();
                                        ArtTitle2 = parser.getValue(e, KEY_ArtTitle).toString().trim();
                                        ArtAuthors2 = parser.getValue(e, KEY_ArtAuthors).toString().trim();
                                        ArtLinks2 = parser.getValue(e, KEY_ArtLinks).toString().trim();
                                        ArtDate2 = parser.getValue(e, KEY_ArtDate).toString().trim();
                                        ArtIssueMonthYear2 = parser.getValue(e, KEY_ArtIssueMonthYear).toString().trim();
                                        ArtIssueYear2 = parser.getValue(e, KEY_ArtIssueYear).toString().trim();
                                        ArtCode2 = parser.getValue(e, KEY_ArtCode).toString().trim();
                                        ArtVolume2 = parser.getValue(e, KEY_ArtVolume).toString().trim();
                                        ArtIssue2 = parser.getValue(e, KEY_ArtIssue).toString().trim();
                                        AuthDetails2 = parser.getValue(e, KEY_AuthDetails).toString().trim();
                                        Supplement2 = parser.getValue(e, KEY_Supplement).toString().trim();
                                        Status2 = parser.getValue(e, "Status").toString().trim();
                                        DoiNo2 = parser.getValue(e, KEY_DoiNo).toString().trim();
                                        Reportid2 = parser.getValue(e, KEY_Reportid).toString().trim();
                                        Type2 = parser.getValue(e, KEY_Type).toString().trim();
                                        TblType2 = parser.getValue(e, KEY_TblType).toString().trim();
                                        Galid2 = parser.getValue(e, KEY_Galid).toString().trim();
                                        Teachid2 = parser.getValue(e, KEY_Teachid).toString().trim();
                                        SlideImage2 = parser.getValue(e, "SlideImage").toString().trim();
                                        Open2 = parser.getValue(e, "Open").toString().trim();
                                        NoTap2 = parser.getValue(e, "NoTap").toString().trim();


                                    } else if (i == 2) {
                                        // The third Slide element fills group 3, which page index
                                        // 2 reads.
                                        ArtId3 = parser.getValue(e, KEY_ArtId).toString().trim();
                                        ArtCatId3 = parser.getValue(e, KEY_ArtCatId).toString().trim();
                                        ArtCatName3 = parser.getValue(e, KEY_ArtCatName).toString().trim();
                                        ArtTitle3 = parser.getValue(e, KEY_ArtTitle).toString().trim();
                                        ArtAuthors3 = parser.getValue(e, KEY_ArtAuthors).toString().trim();
                                        ArtLinks3 = parser.getValue(e, KEY_ArtLinks).toString().trim();
                                        ArtDate3 = parser.getValue(e, KEY_ArtDate).toString().trim();
                                        ArtIssueMonthYear3 = parser.getValue(e, KEY_ArtIssueMonthYear).toString().trim();
                                        ArtIssueYear3 = parser.getValue(e, KEY_ArtIssueYear).toString().trim();
                                        ArtCode3 = parser.getValue(e, KEY_ArtCode).toString().trim();
                                        ArtVolume3 = parser.getValue(e, KEY_ArtVolume).toString().trim();
                                        ArtIssue3 = parser.getValue(e, KEY_ArtIssue).toString().trim();
                                        AuthDetails3 = parser.getValue(e, KEY_AuthDetails).toString().trim();
                                        Supplement3 = parser.getValue(e, KEY_Supplement).toString().trim();
                                        Status3 = parser.getValue(e, "Status").toString().trim();
                                        DoiNo3 = parser.getValue(e, KEY_DoiNo).toString().trim();
                                        Reportid3 = parser.getValue(e, KEY_Reportid).toString().trim();
                                        Type3 = parser.getValue(e, KEY_Type).toString().trim();
                                        TblType3 = parser.getValue(e, KEY_TblType).toString().trim();
                                        Galid3 = parser.getValue(e, KEY_Galid).toString().trim();
                                        Teachid3 = parser.getValue(e, KEY_Teachid).toString().trim();
                                        SlideImage3 = parser.getValue(e, "SlideImage").toString().trim();
                                        Open3 = parser.getValue(e, "Open").toString().trim();
                                        NoTap3 = parser.getValue(e, "NoTap").toString().trim();
                                    }else if (i == 3) {
                                        // The fourth Slide element fills group 4, which page index
                                        // 3 reads. This is the last group the loop writes.
                                        ArtId4 = parser.getValue(e, KEY_ArtId).toString().trim();
                                        ArtCatId4 = parser.getValue(e, KEY_ArtCatId).toString().trim();
                                        ArtCatName4 = parser.getValue(e, KEY_ArtCatName).toString().trim();
                                        ArtTitle4 = parser.getValue(e, KEY_ArtTitle).toString().trim();
                                        ArtAuthors4 = parser.getValue(e, KEY_ArtAuthors).toString().trim();
                                        ArtLinks4 = parser.getValue(e, KEY_ArtLinks).toString().trim();
                                        ArtDate4 = parser.getValue(e, KEY_ArtDate).toString().trim();
                                        ArtIssueMonthYear4 = parser.getValue(e, KEY_ArtIssueMonthYear).toString().trim();
                                        ArtIssueYear4 = parser.getValue(e, KEY_ArtIssueYear).toString().trim();
                                        ArtCode4 = parser.getValue(e, KEY_ArtCode).toString().trim();
                                        ArtVolume4 = parser.getValue(e, KEY_ArtVolume).toString().trim();
                                        ArtIssue4 = parser.getValue(e, KEY_ArtIssue).toString().trim();
                                        AuthDetails4 = parser.getValue(e, KEY_AuthDetails).toString().trim();
                                        Supplement4 = parser.getValue(e, KEY_Supplement).toString().trim();
                                        Status4 = parser.getValue(e, "Status").toString().trim();
                                        DoiNo4 = parser.getValue(e, KEY_DoiNo).toString().trim();
                                        Reportid4 = parser.getValue(e, KEY_Reportid).toString().trim();
                                        Type4 = parser.getValue(e, KEY_Type).toString().trim();
                                        TblType4 = parser.getValue(e, KEY_TblType).toString().trim();
                                        Galid4 = parser.getValue(e, KEY_Galid).toString().trim();
                                        Teachid4 = parser.getValue(e, KEY_Teachid).toString().trim();
                                        SlideImage4 = parser.getValue(e, "SlideImage").toString().trim();
                                        Open4 = parser.getValue(e, "Open").toString().trim();
                                        NoTap4 = parser.getValue(e, "NoTap").toString().trim();
                                    }
                                }

                                // Reached only when at least one Slide exists. With an empty Slide
                                // list, no page gets an image, title or tap listener, yet loaded
                                // is still set and the XML is still saved below.
                                offline = false;
                                final ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
                                // The bundled banner appears while loading, for an empty or null
                                // image URI, and on failure. Images are cached in memory and on
                                // disk, and decoded as RGB_565, which uses two bytes per pixel
                                // instead of four.
                                final DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .showImageOnLoading(R.drawable.pedi_banner)
                                        .showImageForEmptyUri(R.drawable.pedi_banner)
                                        .showImageOnFail(R.drawable.pedi_banner)
                                        .cacheInMemory(true)
                                        .cacheOnDisc(true)
                                        .considerExifParams(true)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .build();

                                // The ImageLoader singleton must be initialised before
                                // displayImage is called. Every UI task that displays an image is
                                // posted after this line.
                                imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));



                                // Only the branch for this page's index posts a UI task. The UI
                                // task only reads slide fields that the loop above has already
                                // written.
                                if(mCurrentPage == 0)  {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // When the feed had no slide for this page,
                                            // SlideImage1 and ArtTitle1 are null. The image loader
                                            // then shows the banner set for an empty URI, and the
                                            // title text is left empty.
                                            ImageView imageView = (ImageView) rootView.findViewById(R.id.image1);
                                            String imagePath1 =  SlideImage1;
                                            imageLoader.displayImage(imagePath1, imageView,options);
                                            ((TextView) rootView.findViewById(R.id.tv)).setText(ArtTitle1);
                                            // The listener reads group 1 at tap time instead of
                                            // copying the values when it is set.
                                            imageView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Taps are ignored when NoTap is "true" in any letter
                                                    // case, or null because the feed has no slide for this
                                                    // page. Every other value, including empty, allows
                                                    // navigation.
                                                    if (NoTap1 != null && !NoTap1.toLowerCase().equals("true")) {
                                                        // The network is checked at tap time, not at load
                                                        // time. A slide loaded online can still show the
                                                        // offline toast later.
                                                        if (isNetworkAvailable()) {
                                                            // A slide with an empty or whitespace-only link does
                                                            // nothing when tapped, and no toast is shown.
                                                            if(!ArtLinks1.trim().equals("")) {
                                                                // Open is matched case-insensitively against "in",
                                                                // "inlink" and "out". Any other value, including
                                                                // empty, lets the tap pass silently.
                                                                if (Open1.toLowerCase().equals("in")) {
                                                                    if(isNetworkAvailable()) {
                                                                        String url_final = ArtLinks1;
                                                                        String sharelink="";
                                                                        // Type C with an empty Reportid sends the raw link
                                                                        // through the embedded document viewer. Type C with
                                                                        // a Reportid, and any other Type, use the server
                                                                        // full-text page. Type is compared after
                                                                        // toUpperCase, so "c" also counts as C.
                                                                        if (Type1.toUpperCase().equals("C")) {
                                                                            if (Reportid1.equals("")) {
                                                                                url_final  = "https://docs.google.com/gview?embedded=true&url=" + ArtLinks1;
                                                                                sharelink = "https://docs.google.com/gview?embedded=true&url=" + ArtLinks1;

                                                                            } else {
                                                                                // For example, Type1 "C", ArtId1 "12", Reportid1
                                                                                // "9", Galid1 "5" and Teachid1 and TblType1 empty
                                                                                // give
                                                                                // "...FullText19.aspx?frm=jrnlapp&artid=12&type=C&tid=0&imgid=5&reportid=9&tbltype=0".
                                                                                // The share path ends in "/12/C/0/5/9/0".
                                                                                url_final = (ServerHost.getHost() + "/android_apps/journal_vendor/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=" + ArtId1 + "&type=" + Type1 + "&tid=" + isblank(Teachid1) + "&imgid=" + isblank(Galid1) + "&reportid=" + isblank(Reportid1) + "&tbltype=" + isblank(TblType1));
                                                                                sharelink = (ServerHost.getHost() + "/pediatric-journal/view/fulltext-articles/" + ArtId1 + "/" + Type1 + "/" + isblank(Teachid1) + "/" + isblank(Galid1) + "/" + isblank(Reportid1) + "/" + isblank(TblType1));
                                                                            }
                                                                        } else {
                                                                            // For example, Type1 "A", ArtId1 "12", Galid1 "5"
                                                                            // and the other three ids empty give an artlink
                                                                            // ending
                                                                            // "&artid=12&type=A&tid=0&imgid=5&reportid=0&tbltype=0"
                                                                            // and a share path ending
                                                                            // "/fulltext-articles/12/A/0/5/0/0".
                                                                            url_final = (ServerHost.getHost() + "/android_apps/journal_vendor/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=" + ArtId1 + "&type=" + Type1 + "&tid=" + isblank(Teachid1) + "&imgid=" + isblank(Galid1) + "&reportid=" + isblank(Reportid1) + "&tbltype=" + isblank(TblType1));
                                                                            sharelink = (ServerHost.getHost() + "/pediatric-journal/view/fulltext-articles/" + ArtId1 + "/" + Type1 + "/" + isblank(Teachid1) + "/" + isblank(Galid1) + "/" + isblank(Reportid1) + "/" + isblank(TblType1));
                                                                        }

                                                                        // The extras use the same keys the list item click
                                                                        // sends. frmsection carries this slide's number as
                                                                        // text, "1" for page 0 up to "4" for page 3, while
                                                                        // list entries always send "1".
                                                                        Intent i = new Intent(getActivity(), Open_JournalPage.class);
                                                                        i.putExtra("artname", ArtTitle1);
                                                                        i.putExtra("artlink", url_final);
                                                                        i.putExtra("frmsection", "1");
                                                                        i.putExtra("catname", ArtCatName1);
                                                                        i.putExtra("volno", ArtVolume1);
                                                                        i.putExtra("issueno", ArtIssue1);
                                                                        i.putExtra("monname", ArtIssueMonthYear1);
                                                                        i.putExtra("issueyear", ArtIssueYear1);
                                                                        i.putExtra("doi_no", DoiNo1);
                                                                        i.putExtra("Sharelink",sharelink);
                                                                        startActivity(i);
                                                                    }
                                                                    else
                                                                    {
                                                                        // Shown only when the network disappears between the
                                                                        // outer check and this one on the same tap. The
                                                                        // message comes from the string resource, not the
                                                                        // literal used below.
                                                                        Toast.makeText(getActivity(), getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                } else if (Open1.toLowerCase().equals("inlink")) {
                                                                    // An "inlink" slide opens the raw ArtLinks1 in
                                                                    // WebPage with a fixed header colour string. Type
                                                                    // and the id fields are not used on this path.
                                                                    Intent i = new Intent(getActivity(), WebPage.class);
                                                                    i.putExtra("title", ArtTitle1);
                                                                    i.putExtra("weburl", ArtLinks1);
                                                                    i.putExtra("hdcolor", "#ffae132a");
                                                                    startActivity(i);
                                                                } else if (Open1.toLowerCase().equals("out")) {
                                                                    // An "out" slide hands the raw link to any browsable
                                                                    // activity through ACTION_VIEW. If no app can handle
                                                                    // the parsed Uri, startActivity throws
                                                                    // ActivityNotFoundException, which no code here
                                                                    // catches.
                                                                    Intent callintent = new Intent();
                                                                    callintent.setAction(Intent.ACTION_VIEW);
                                                                    callintent.addCategory(Intent.CATEGORY_BROWSABLE);
                                                                    callintent.setData(Uri.parse(ArtLinks1));
                                                                    startActivity(callintent);
                                                                }
                                                            }
                                                        } else
                                                        {
                                                            // Uses a literal message, whereas the inner network
                                                            // check uses the Connectivity_unavailable resource.
                                                            Toast.makeText(getActivity(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                    });
                                }
                                    else if(mCurrentPage == 1) {

                                    // Page index 1 repeats the page-0 flow with group 2. Taps
                                    // follow the same NoTap, network, link and Open rules as the
                                    // first slide.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ImageView imageView = (ImageView) rootView.findViewById(R.id.image1);
                                            String imagePath2 = SlideImage2;
                                            imageLoader.displayImage(imagePath2, imageView, options);
                                            ((TextView) rootView.findViewById(R.id.tv)).setText(ArtTitle2);
                                            imageView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (NoTap2 != null && !NoTap2.toLowerCase().equals("true")) {
                                                        if (isNetworkAvailable()) {
                                                            if(!ArtLinks2.trim().equals("")) {

                                                                if (Open2.toLowerCase().equals("in")) {
                                                                    if(isNetworkAvailable()) {
                                                                        String url_final = ArtLinks2;
                                                                        String sharelink="";
                                                                        if (Type2.toUpperCase().equals("C")) {
                                                                            // Reportid2 was trimmed when stored, so a Reportid
                                                                            // of spaces selects the document viewer here.
                                                                            if (Reportid2.equals("")) {
                                                                                url_final  = "https://docs.google.com/gview?embedded=true&url=" + ArtLinks2;
                                                                                sharelink = "https://docs.google.com/gview?embedded=true&url=" + ArtLinks2;

                                                                            } else {
                                                                                url_final = (ServerHost.getHost() + "/android_apps/journal_vendor/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=" + ArtId2 + "&type=" + Type2 + "&tid=" + isblank(Teachid2) + "&imgid=" + isblank(Galid2) + "&reportid=" + isblank(Reportid2) + "&tbltype=" + isblank(TblType2));
                                                                                sharelink = (ServerHost.getHost() + "/pediatric-journal/view/fulltext-articles/" + ArtId2 + "/" + Type2 + "/" + isblank(Teachid2) + "/" + isblank(Galid2) + "/" + isblank(Reportid2) + "/" + isblank(TblType2));
                                                                            }
                                                                        } else {
                                                                            url_final = (ServerHost.getHost() + "/android_apps/journal_vendor/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=" + ArtId2 + "&type=" + Type2 + "&tid=" + isblank(Teachid2) + "&imgid=" + isblank(Galid2) + "&reportid=" + isblank(Reportid2) + "&tbltype=" + isblank(TblType2));
                                                                            sharelink = (ServerHost.getHost() + "/pediatric-journal/view/fulltext-articles/" + ArtId2 + "/" + Type2 + "/" + isblank(Teachid2) + "/" + isblank(Galid2) + "/" + isblank(Reportid2) + "/" + isblank(TblType2));
                                                                        }

                                                                        Intent i = new Intent(getActivity(), Open_JournalPage.class);
                                                                        i.putExtra("artname", ArtTitle2);
                                                                        i.putExtra("artlink", url_final);
                                                                        // Slide 2 reports section "2" to Open_JournalPage.
                                                                        i.putExtra("frmsection", "2");
                                                                        i.putExtra("catname", ArtCatName2);
                                                                        i.putExtra("volno", ArtVolume2);
                                                                        i.putExtra("issueno", ArtIssue2);
                                                                        i.putExtra("monname", ArtIssueMonthYear2);
                                                                        i.putExtra("issueyear", ArtIssueYear2);
                                                                        i.putExtra("doi_no", DoiNo2);
                                                                        i.putExtra("Sharelink",sharelink);
                                                                        startActivity(i);
                                                                    }
                                                                    else
                                                                    {
                                                                        Toast.makeText(getActivity(), getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                                                                    }

                                                                } else if (Open2.toLowerCase().equals("inlink")) {
                                                                    Intent i = new Intent(getActivity(), WebPage.class);
                                                                    i.putExtra("title", ArtTitle2);
                                                                    i.putExtra("weburl", ArtLinks2);
                                                                    i.putExtra("hdcolor", "#ffae232a");
                                                                    startActivity(i);
                                                                } else if (Open2.toLowerCase().equals("out")) {
                                                                    Intent callintent = new Intent();
                                                                    callintent.setAction(Intent.ACTION_VIEW);
                                                                    callintent.addCategory(Intent.CATEGORY_BROWSABLE);
                                                                    callintent.setData(Uri.parse(ArtLinks2));
                                                                    startActivity(callintent);
                                                                }
                                                            }
                                                        }
                                                        else
                                                        {
                                                            Toast.makeText(getActivity(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                    });

                    }
                                        else if (mCurrentPage == 2){

                                    // Page index 2 repeats the same display and tap routing with
                                    // group 3.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ImageView imageView = (ImageView) rootView.findViewById(R.id.image1);
                                            String imagePath3 = SlideImage3;
                                            imageLoader.displayImage(imagePath3, imageView, options);
                                            ((TextView) rootView.findViewById(R.id.tv)).setText(ArtTitle3);
                                            imageView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (NoTap3 != null && !NoTap3.toLowerCase().equals("true")) {
                                                        if (isNetworkAvailable()) {
                                                            if(!ArtLinks3.trim().equals("")) {
                                                                if (Open3.toLowerCase().equals("in")) {
                                                                    if(isNetworkAvailable()) {
                                                                        String url_final = ArtLinks3;
                                                                        String sharelink="";
                                                                        if (Type3.toUpperCase().equals("C")) {
                                                                            if (Reportid3.equals("")) {
                                                                                url_final  = "https://docs.google.com/gview?embedded=true&url=" + ArtLinks3;
                                                                                sharelink = "https://docs.google.com/gview?embedded=true&url=" + ArtLinks3;

                                                                            } else {
                                                                                url_final = (ServerHost.getHost() + "/android_apps/journal_vendor/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=" + ArtId3 + "&type=" + Type3 + "&tid=" + isblank(Teachid3) + "&imgid=" + isblank(Galid3) + "&reportid=" + isblank(Reportid3) + "&tbltype=" + isblank(TblType3));
                                                                                sharelink = (ServerHost.getHost() + "/pediatric-journal/view/fulltext-articles/" + ArtId3 + "/" + Type3 + "/" + isblank(Teachid3) + "/" + isblank(Galid3) + "/" + isblank(Reportid3) + "/" + isblank(TblType3));
                                                                            }
                                                                        } else {
                                                                            url_final = (ServerHost.getHost() + "/android_apps/journal_vendor/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=" + ArtId3 + "&type=" + Type3 + "&tid=" + isblank(Teachid3) + "&imgid=" + isblank(Galid3) + "&reportid=" + isblank(Reportid3) + "&tbltype=" + isblank(TblType3));
                                                                            sharelink = (ServerHost.getHost() + "/pediatric-journal/view/fulltext-articles/" + ArtId3 + "/" + Type3 + "/" + isblank(Teachid3) + "/" + isblank(Galid3) + "/" + isblank(Reportid3) + "/" + isblank(TblType3));
                                                                        }

                                                                        Intent i = new Intent(getActivity(), Open_JournalPage.class);
                                                                        i.putExtra("artname", ArtTitle3);
                                                                        i.putExtra("artlink", url_final);
                                                                        // Slide 3 reports section "3".
                                                                        i.putExtra("frmsection", "3");
                                                                        i.putExtra("catname", ArtCatName3);
                                                                        i.putExtra("volno", ArtVolume3);
                                                                        i.putExtra("issueno", ArtIssue3);
                                                                        i.putExtra("monname", ArtIssueMonthYear3);
                                                                        i.putExtra("issueyear", ArtIssueYear3);
                                                                        i.putExtra("doi_no", DoiNo3);
                                                                        i.putExtra("Sharelink",sharelink);
                                                                        startActivity(i);
                                                                    }
                                                                    else
                                                                    {
                                                                        Toast.makeText(getActivity(), getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                                                                    }

                                                                } else if (Open3.toLowerCase().equals("inlink")) {
                                                                    Intent i = new Intent(getActivity(), WebPage.class);
                                                                    i.putExtra("title", ArtTitle3);
                                                                    i.putExtra("weburl", ArtLinks3);
                                                                    i.putExtra("hdcolor", "#ffae333a");
                                                                    startActivity(i);
                                                                } else if (Open3.toLowerCase().equals("out")) {
                                                                    Intent callintent = new Intent();
                                                                    callintent.setAction(Intent.ACTION_VIEW);
                                                                    callintent.addCategory(Intent.CATEGORY_BROWSABLE);
                                                                    callintent.setData(Uri.parse(ArtLinks3));
                                                                    startActivity(callintent);
                                                                }
                                                            }
                                                        }
                                                        else
                                                        {
                                                            Toast.makeText(getActivity(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                    });


                }else if(mCurrentPage==3){

                                    // Page index 3 is the last page with a slide. It repeats the
                                    // routing with group 4.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ImageView imageView = (ImageView) rootView.findViewById(R.id.image1);
                                            String imagePath4 = SlideImage4;
                                            imageLoader.displayImage(imagePath4, imageView, options);
                                            ((TextView) rootView.findViewById(R.id.tv)).setText(ArtTitle4);
                                            imageView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (NoTap4 != null && !NoTap4.toLowerCase().equals("true")) {
                                                        if (isNetworkAvailable()) {
                                                            if(!ArtLinks4.trim().equals("")) {
                                                                if (Open4.toLowerCase().equals("in")) {
                                                                    if(isNetworkAvailable()) {
                                                                        String url_final = ArtLinks4;
                                                                        String sharelink="";
                                                                        if (Type4.toUpperCase().equals("C")) {
                                                                            if (Reportid4.equals("")) {
                                                                                url_final  = "https://docs.google.com/gview?embedded=true&url=" + ArtLinks4;
                                                                                sharelink = "https://docs.google.com/gview?embedded=true&url=" + ArtLinks4;

                                                                            } else {
                                                                                url_final = (ServerHost.getHost() + "/android_apps/journal_vendor/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=" + ArtId4 + "&type=" + Type4 + "&tid=" + isblank(Teachid4) + "&imgid=" + isblank(Galid4) + "&reportid=" + isblank(Reportid4) + "&tbltype=" + isblank(TblType4));
                                                                                sharelink = (ServerHost.getHost() + "/pediatric-journal/view/fulltext-articles/" + ArtId4 + "/" + Type4 + "/" + isblank(Teachid4) + "/" + isblank(Galid4) + "/" + isblank(Reportid4) + "/" + isblank(TblType4));
                                                                            }
                                                                        } else {
                                                                            url_final = (ServerHost.getHost() + "/android_apps/journal_vendor/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=" + ArtId4 + "&type=" + Type4 + "&tid=" + isblank(Teachid4) + "&imgid=" + isblank(Galid4) + "&reportid=" + isblank(Reportid4) + "&tbltype=" + isblank(TblType4));
                                                                            sharelink = (ServerHost.getHost() + "/pediatric-journal/view/fulltext-articles/" + ArtId4 + "/" + Type4 + "/" + isblank(Teachid4) + "/" + isblank(Galid4) + "/" + isblank(Reportid4) + "/" + isblank(TblType4));
                                                                        }

                                                                        Intent i = new Intent(getActivity(), Open_JournalPage.class);
                                                                        i.putExtra("artname", ArtTitle4);
                                                                        i.putExtra("artlink", url_final);
                                                                        // Slide 4 reports section "4".
                                                                        i.putExtra("frmsection", "4");
                                                                        i.putExtra("catname", ArtCatName4);
                                                                        i.putExtra("volno", ArtVolume4);
                                                                        i.putExtra("issueno", ArtIssue4);
                                                                        i.putExtra("monname", ArtIssueMonthYear4);
                                                                        i.putExtra("issueyear", ArtIssueYear4);
                                                                        i.putExtra("doi_no", DoiNo4);
                                                                        i.putExtra("Sharelink",sharelink);
                                                                        startActivity(i);
                                                                    }
                                                                    else
                                                                    {
                                                                        Toast.makeText(getActivity(), getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                                                                    }

                                                                } else if (Open4.toLowerCase().equals("inlink")) {
                                                                    Intent i = new Intent(getActivity(), WebPage.class);
                                                                    i.putExtra("title", ArtTitle4);
                                                                    i.putExtra("weburl", ArtLinks4);
                                                                    i.putExtra("hdcolor", "#ffae444a");
                                                                    startActivity(i);
                                                                } else if (Open4.toLowerCase().equals("out")) {
                                                                    Intent callintent = new Intent();
                                                                    callintent.setAction(Intent.ACTION_VIEW);
                                                                    callintent.addCategory(Intent.CATEGORY_BROWSABLE);
                                                                    callintent.setData(Uri.parse(ArtLinks4));
                                                                    startActivity(callintent);
                                                                }
                                                            }
                                                        }
                                                        else
                                                        {
                                                            Toast.makeText(getActivity(), "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                    });


                            }
                            }
                            // Both lines run only when nothing above threw. Saving happens on this
                            // background thread, and savePreferences needs the fragment to still
                            // be attached for getContext().
                            loaded=true;
                            savePreferences("home_page_xml",xml);
                        } catch (Exception e) {

                        }
                    }
                };
                // Returns at once. rootView is handed back to the pager before any slide data
                // exists, and the posted tasks fill it in later.
                offlinetimeThread.start();
            }


            else {
                // The offline path needs no XML. It runs on the UI thread and leaves loaded false,
                // so a later view creation with a network present loads online.
                offline=true;
                ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
                imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.pedi_banner)
                        .showImageForEmptyUri(R.drawable.pedi_banner)
                        .showImageOnFail(R.drawable.pedi_banner)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

                // Each page index shows a bundled tile and a fixed title, and a tap opens the
                // matching local screen directly, without a network check. Page 0 opens the
                // current issue, 1 the archives, 2 the collections and 3 the about screen.
                if(mCurrentPage == 0) {
                    ImageView imageView = (ImageView) rootView.findViewById(R.id.image1);
                    imageView.setImageResource(R.drawable.current_issue_slide);
                    ((TextView) rootView.findViewById(R.id.tv)).setText("Current Issue");
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getActivity() is read at tap time to build the intent for the
                            // current-issue screen.
                            Intent i = new Intent(getActivity(), CurrentIssue.class);
                            startActivity(i);

                        }
                    });

                }
                else if(mCurrentPage == 1){
                    ImageView imageView = (ImageView) rootView.findViewById(R.id.image1);
                    imageView.setImageResource(R.drawable.archives_slide);
                    ((TextView) rootView.findViewById(R.id.tv)).setText("Archives");
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The archives tile starts ArchivesList with no extras.
                            Intent i = new Intent(getActivity(), ArchivesList.class);
                            startActivity(i);
                        }
                    });
                }else if (mCurrentPage==2){
                    ImageView imageView = (ImageView) rootView.findViewById(R.id.image1);
                    imageView.setImageResource(R.drawable.collections_slide);
                    ((TextView) rootView.findViewById(R.id.tv)).setText("Collections");
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The collections tile starts CollectionsList with no extras.
                            Intent i = new Intent(getActivity(), CollectionsList.class);
                            startActivity(i);
                        }
                    });
                }else if (mCurrentPage==3){
                    ImageView imageView = (ImageView) rootView.findViewById(R.id.image1);
                    imageView.setImageResource(R.drawable.about_journal_slide);
                    ((TextView) rootView.findViewById(R.id.tv)).setText("About Journal");
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The about tile starts AboutJournalList with no extras.
                            Intent i = new Intent(getActivity(), AboutJournalList.class);
                            startActivity(i);
                        }
                    });
                }
    }
        }

            // Returned at once on every path. Online content arrives later through runOnUiThread
            // tasks that write into this same view.
            return rootView;
    }

    /**
     * Reports true whenever the ConnectivityManager reports any active network, without checking
     * whether that network is actually connected. getActivity() must be non-null, so callers run
     * it only while the fragment is attached.
     */
    private boolean isNetworkAvailable() {
        Context context = getActivity();
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // The result depends only on whether the active network info is non-null.
        return networkInfo != null;
    }

    /**
     * Runs on the UI thread. It turns every Article element into list items, inserting a section
     * header whenever the category id changes from the previous article. It then binds the adapter
     * and click handler, hides the spinner and shows the list. Any exception leads to the same
     * spinner-hide and list-show in the catch, with whatever items were added before the failure
     * left in place.
     */
    public void loadonlineissue(Document xmlm) {


        try {
            XMLParser xmlParser = new XMLParser();

            NodeList nl = xmlm.getElementsByTagName(KEY_Article);
            // Starting from "0" means an opening article whose category id is "0" gets no header.
            // For example, category ids "3", "3", "5" produce: header, entry, entry, header,
            // entry.
            String previous_cat = "0";
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                final String Artid = xmlParser.getValue(e, KEY_ArtId);
                String Artcatid = xmlParser.getValue(e, KEY_ArtCatId);
                final String Artcatname = xmlParser.getValue(e, KEY_ArtCatName);
                final String ArtTitle = (xmlParser.getValue(e, KEY_ArtTitle));
                final String ArtAuthors = (xmlParser.getValue(e, KEY_ArtAuthors));
                final String ArtLinks = (xmlParser.getValue(e, KEY_ArtLinks));
                String ArtDate = (xmlParser.getValue(e, KEY_ArtDate));
                final String Artissuemonth = (xmlParser.getValue(e, KEY_ArtIssueMonthYear));
                final String Artissueyear = (xmlParser.getValue(e, KEY_ArtIssueYear));
                String ArtCode = (xmlParser.getValue(e, KEY_ArtCode));
                final String ArtVolume = xmlParser.getValue(e, KEY_ArtVolume);
                final String Artissue = xmlParser.getValue(e, KEY_ArtIssue);
                String AuthorDetails = xmlParser.getValue(e, KEY_AuthDetails);
                final String Supp = xmlParser.getValue(e, KEY_Supplement);
                final String status_display = xmlParser.getValue(e, KEY_Status);
                final String doi_no = xmlParser.getValue(e, KEY_DoiNo);
                final String Reportid = xmlParser.getValue(e, KEY_Reportid);
                final String Type = xmlParser.getValue(e, KEY_Type);
                final String TblType = xmlParser.getValue(e, KEY_TblType);
                final String Galid = xmlParser.getValue(e, KEY_Galid);
                final String Teachid = xmlParser.getValue(e, KEY_Teachid);
                final String ArtImage = xmlParser.getValue(e, "ArtImage");

                // A new category starts a new section header
                if (!Artcatid.equals(previous_cat)) {
                    previous_cat = Artcatid;
                    items.add(new SectionItem(Artcatname));
                }

                // For example, ArtVolume "7" and Artissue "2" give "Volume 7, Issue  2, " followed
                // by the month, a comma and the year. There are two spaces after "Issue".
                String date_h_yy = "Volume " + ArtVolume + ", Issue  " + Artissue + ", " + Artissuemonth + ", " + Artissueyear;

                // Only a Supplement value that trims to exactly "1" adds the " (Supplement)"
                // suffix. Any other value leaves the line unchanged.
                if (Supp.trim().equals("1"))
                {
                    date_h_yy = date_h_yy  + " (Supplement)";
                }

                String art_Status = "";
                String art_id, tid_id, galries_id, report_id, TblType_id;
                if (Type.toUpperCase().equals("C")) {
                    if (Reportid.equals("")) {
                        art_Status = "https://docs.google.com/gview?embedded=true&url=";
                    } else {
                        art_Status = "ok";
                        art_id = ServerHost.getHost();
                        tid_id = getifzero(Teachid);
                        galries_id = getifzero(Galid);
                        report_id = getifzero(Reportid);
                        TblType_id = getifzero(TblType);
                    }
                } else {
                    art_Status = "ok";
                    art_id = ServerHost.getHost();
                    tid_id = getifzero(Teachid);
                    galries_id = getifzero(Galid);
                    report_id = getifzero(Reportid);
                    TblType_id = getifzero(TblType);
                }
                String url_final, sharelink;
                // Empty Teachid, Galid, Reportid and TblType become "0" through isblank, in the
                // query string as in the share path and the slide links.
                if (Type.toUpperCase().equals("C")) {
                    if (Reportid.equals("")) {
                        // Type C with an empty Reportid opens its link through the viewer.
                        // url_final is therefore never an empty string, so the artlink check
                        // in the item click listener always passes.
                        url_final  = "https://docs.google.com/gview?embedded=true&url=" + ArtLinks;
                        sharelink = "https://docs.google.com/gview?embedded=true&url=" + ArtLinks;

                    } else {
                        // Reportid is compared untrimmed here. A Type C article whose Reportid is
                        // only spaces takes this full-text branch, and isblank then sends
                        // reportid=0.
                        url_final = (ServerHost.getHost() + "/android_apps/journal_vendor/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=" + Artid + "&type=" + Type + "&tid=" + isblank(Teachid) + "&imgid=" + isblank(Galid) + "&reportid=" + isblank(Reportid) + "&tbltype=" + isblank(TblType));
                        sharelink = (ServerHost.getHost() + "/pediatric-journal/view/fulltext-articles/" + Artid + "/" + Type + "/" + isblank(Teachid) + "/" + isblank(Galid) + "/" + isblank(Reportid) + "/" + isblank(TblType));
                    }
                } else {
                    url_final = (ServerHost.getHost() + "/android_apps/journal_vendor/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=" + Artid + "&type=" + Type + "&tid=" + isblank(Teachid) + "&imgid=" + isblank(Galid) + "&reportid=" + isblank(Reportid) + "&tbltype=" + isblank(TblType));
                    sharelink = (ServerHost.getHost() + "/pediatric-journal/view/fulltext-articles/" + Artid + "/" + Type + "/" + isblank(Teachid) + "/" + isblank(Galid) + "/" + isblank(Reportid) + "/" + isblank(TblType));
                }

                // ArtImage is trimmed before being stored in the item, while the other strings go
                // in as getValue returned them. sharelink goes in as the last argument.
                items.add(new EntryItem(ArtTitle, ArtAuthors, AuthorDetails, date_h_yy, url_final, Artcatname, ArtVolume, Artissue, Artissuemonth, Artissueyear, doi_no, ArtImage.trim(), sharelink));

            }

            // The adapter is built over the whole items list, so headers and entries are laid out
            // in the order they were added.
            adapter = new HomePageEntryAdapter(rootView.getContext(), items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position,
                                        long arg3) {

                    // position is an index into items, the same list the adapter draws. The tapped
                    // row is read back from there rather than from the adapter.
                    EntryItem item = (EntryItem) items.get(position);
                    // The artlink check comes before the network check. A tap on an entry with an
                    // empty artlink does nothing and shows no toast.
                    if(!item.artlink.equals("")) {
                        if(isNetworkAvailable()) {
                            Intent i = new Intent(getContext(), Open_JournalPage.class);
                            i.putExtra("artname", item.title);
                            i.putExtra("artlink", item.artlink);
                            // List entries always send section "1", unlike slides, which send
                            // their own number.
                            i.putExtra("frmsection", "1");
                            i.putExtra("catname", item.catname);
                            i.putExtra("volno", item.volno);
                            i.putExtra("issueno", item.issueno);
                            i.putExtra("monname", item.monname);
                            i.putExtra("issueyear", item.issueyear);
                            i.putExtra("doi_no", item.doi_no);
                            i.putExtra("Sharelink",item.sharelink);
                            startActivity(i);
                        }
                        else
                        {
                            Toast.makeText(getContext(), getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // Hides the loading indicator and reveals the list only after the adapter and click
            // handler are in place.
            listspinner.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.fillInStackTrace();

            // The failure path still tries to swap the spinner for the list. The nested catch
            // covers the case where the views themselves are unusable.
            try {
                listspinner.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } catch (Exception e2) {
            }
        }

    }
    /**
     * Returns "0" when the value is empty after trimming. Otherwise it returns the value
     * untrimmed, so " 5 " stays " 5 " in the URL. A null argument throws NullPointerException at
     * trim.
     */
    private String isblank(String a )
    {
        String st="";
        if(a.trim().equals(""))
        {
            st ="0";
        }
        else
        {
            st = a;
        }
        return st;
    }
    /**
     * Like isblank but without trimming, so only the exact empty string becomes "0". For example,
     * " " is returned as " ".
     */
    private String getifzero(String refval) {
        String st = "";
        if (refval.equals("")) {
            st = "0";
        } else {
            st = refval;
        }

        return st;
    }

    /**
     * Writes one string into the app's default shared preferences. commit() writes synchronously
     * and returns whether it succeeded, and that result is ignored here.
     */
    private void savePreferences(String key, String value){
        SharedPreferences ab = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = ab.edit();
        editor.putString(key, value);
        editor.commit();
        }

    /**
     * Reads back a string saved by savePreferences from the same default preferences. It returns
     * the empty string when the key is absent.
     */
    private String loadSavedPreferences(String key) {
        SharedPreferences ab = PreferenceManager.getDefaultSharedPreferences(getContext());
        String gettext = ab.getString(key, "");
        return gettext;
        }
}
