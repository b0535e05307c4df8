/*
 * Backs a search results list. The constructor sorts the caller's items with
 * SearchAppObject.compare and keeps a sorted master copy in arraylist; searchlist is the list
 * actually shown. filter rebuilds searchlist from that master copy, putting title-prefix matches
 * before title-substring matches, then asks the view to redraw. getView binds each row and
 * attaches a click handler. Tapping a journal row ("J") while a network is active looks the
 * article up in the local journal database, builds a view link and a share link, and starts
 * Open_JournalPage with the article details as extras; rows of other types only display.
 */
package bramevel.journal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;

    /**
     * The list on screen. It is the caller's own list object, so the sort in the constructor and
     * the clearing in filter change the caller's list too.
     */
    private List<SearchAppObject> searchlist = null;
    /**
     * Master copy of all items in sorted order, filled once in the constructor. filter always
     * searches this list, never searchlist, so items cleared by one query can reappear for the
     * next.
     */
    private ArrayList<SearchAppObject> arraylist;
    /**
     * Scratch lists used only inside filter. They hold prefix matches and other substring matches
     * apart, so that prefix matches rank first.
     */
    private List<SearchAppObject> speedsearchlist1 =null ;
    private List<SearchAppObject> speedsearchlist2 =null ;
    /**
     * Parent list view, recorded when a row is first inflated. Its window token is used to hide
     * the soft keyboard on a tap, and it stays null until getView inflates a row.
     */
    View keyview = null;
    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        ImageView calimg;
        TextView typename;
        TextView typeid;
        TextView cattype;
    }

    public ListViewAdapter(Context context, List<SearchAppObject> searchlist1) {
        mContext = context;
        this.searchlist = searchlist1;
        this.speedsearchlist1 = new ArrayList<SearchAppObject>();
        this.speedsearchlist2 =  new ArrayList<SearchAppObject>();
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<SearchAppObject>();

        // Sorts in place before copying, so the caller's list and arraylist share the order given
        // by SearchAppObject.compare. filter results keep this order within each match group.
        Collections.sort(searchlist1, new Comparator<SearchAppObject>() {
            @Override
            public int compare(SearchAppObject object1,SearchAppObject object2) {
                return object1.compare(object2);
            }
        });

        this.arraylist.addAll(searchlist1);
    }

    public int getCount() {
        return searchlist.size();
    }

    public SearchAppObject getItem(int position) {
        return searchlist.get(position);
    }

    /**
     * The position is used as the id, so ids do not stay with an item across filtering.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        View singleRowView = null;

        // A null view means no recycled row is available, so a new one is inflated and its holder
        // stored as the tag. Otherwise the holder is read back from the recycled row.
        if (view == null) {
            holder = new ViewHolder();
            singleRowView = inflater.inflate(R.layout.listview_item, null);

            holder.calimg = (ImageView) singleRowView.findViewById(R.id.calimg);
            holder.typename = (TextView) singleRowView.findViewById(R.id.typename);
            holder.typeid = (TextView) singleRowView.findViewById(R.id.typeid);
            holder.cattype = (TextView) singleRowView.findViewById(R.id.cattype);
            singleRowView.setTag(holder);
            keyview = parent;
        } else {
            holder = (ViewHolder) view.getTag();
            singleRowView = view;
        }

        if (searchlist.get(position).getSrchType().equals("J")) {
            holder.calimg.setBackgroundResource(R.drawable.search_journal);
        } else {
            // Clearing the background matters for recycled rows: without it, a non-journal row
            // could keep the journal icon from an earlier binding.
            holder.calimg.setBackgroundResource(0);
        }

        holder.typeid.setText(searchlist.get(position).getSrchID());
        holder.typename.setText(searchlist.get(position).getTitle());
        holder.cattype.setText(searchlist.get(position).getSrchType());

        // A new listener replaces the old one on every binding, so a recycled row always acts on
        // its current position in searchlist.
        singleRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type_name = searchlist.get(position).getSrchType();
                String type_id = searchlist.get(position).getSrchID();
                String titlename = searchlist.get(position).getTitle();
                // Hiding the keyboard is best effort. Any exception, such as keyview still being
                // null, is swallowed and the tap continues.
                try {
                    InputMethodManager inputManager = (InputMethodManager)
                            mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(keyview.getWindowToken(), 0);
                }
                catch (Exception ex){}

                // Only journal items open anything; taps on other types end here with no action.
                if (type_name.equals("J")){
                    if (isNetworkAvailable()) {
                        // The journal database is prepared through JournalDBManager, and that
                        // helper is closed, before JournalDBAdapter opens the database to read it.
                        JournalDBManager myDbHelper = new JournalDBManager(mContext);
                        try {
                            myDbHelper.createDataBase();
                        } catch (IOException ioe) {
                            // An IOException while preparing the database is rethrown as an Error,
                            // which nothing here catches.
                            throw new Error("Unable to create database");
                        }
                        myDbHelper.close();

                        JournalDBAdapter usdbh = new JournalDBAdapter(mContext);
                        usdbh.Open();
                        Cursor articlenamecursor = usdbh.fetchArticleByArtid(type_id);
                        // Every extra starts as an empty string. When the article lookup finds no
                        // row, the page still opens with the title set and blank link and issue
                        // fields.
                        String artlinkname = "";
                        String catname = "";
                        String shareLink = "";
                        String volno = "";
                        String issueno = "";
                        String monname = "";
                        String issueyear = "";
                        String doino = "";


                        if (articlenamecursor.getCount() != 0) {
                            // Each column read turns SQL NULL into "" and trims other values, so
                            // the later comparisons and URL building never see null.
                            String artlinkname1 = articlenamecursor.isNull(articlenamecursor.getColumnIndex("art_links")) ? "" : articlenamecursor.getString(articlenamecursor.getColumnIndex("art_links")).trim();
                            String type = articlenamecursor.isNull(articlenamecursor.getColumnIndex("type")) ? "" : articlenamecursor.getString(articlenamecursor.getColumnIndex("type")).trim();
                            String reportid = articlenamecursor.isNull(articlenamecursor.getColumnIndex("reportid")) ? "" : articlenamecursor.getString(articlenamecursor.getColumnIndex("reportid")).trim();
                            String teachid = articlenamecursor.isNull(articlenamecursor.getColumnIndex("teachid")) ? "" : articlenamecursor.getString(articlenamecursor.getColumnIndex("teachid")).trim();
                            String galid = articlenamecursor.isNull(articlenamecursor.getColumnIndex("galid")) ? "" : articlenamecursor.getString(articlenamecursor.getColumnIndex("galid")).trim();
                            String tbltype = articlenamecursor.isNull(articlenamecursor.getColumnIndex("tbltype")) ? "" : articlenamecursor.getString(articlenamecursor.getColumnIndex("tbltype")).trim();

                            // Type "C" (in any case) with no report id opens the stored art_links
                            // value through an embedded document-viewer URL, and the same URL is
                            // used for sharing. Every other case builds the full-text page URL
                            // with query parameters plus a path-style share link.
                            if ((type.toUpperCase()).equals("C")){
                                if (reportid.equals("")){
                                    artlinkname = "https://docs.google.com/gview?embedded=true&url=" + artlinkname1 ;
                                    shareLink = "https://docs.google.com/gview?embedded=true&url=" + artlinkname1 ;
                                }else{
                                    artlinkname = ServerHost.getHost()+"/android_apps/pediatric_oncall/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=" + type_id + "&type=" + type + "&tid=" + teachid + "&imgid=" + galid + "&reportid=" + reportid + "&tbltype=" + tbltype;
                                    // isblank puts "0" into empty path segments, while the
                                    // query-string link leaves them empty. For article "12", type
                                    // "A", galid "3" and no other ids, the share path ends
                                    // "/12/A/0/3/0/0" and the view link carries
                                    // "tid=&imgid=3&reportid=&tbltype=".
                                    shareLink = ServerHost.getHost()+"/pediatric-journal/view/fulltext-articles/" + type_id + "/" + type + "/" + isblank(teachid) + "/" + isblank(galid) + "/" + isblank(reportid) + "/" + isblank(tbltype);
                                }
                            }else{
                                artlinkname = ServerHost.getHost()+"/android_apps/pediatric_oncall/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=" + type_id + "&type=" + type + "&tid=" + teachid + "&imgid=" + galid + "&reportid=" + reportid + "&tbltype=" + tbltype;
                                shareLink = ServerHost.getHost()+"/pediatric-journal/view/fulltext-articles/" + type_id + "/" + type + "/" + isblank(teachid) + "/" + isblank(galid) + "/" + isblank(reportid) + "/" + isblank(tbltype);
                            }

                            String catid = articlenamecursor.isNull(articlenamecursor.getColumnIndex("art_cat_id")) ? "" : articlenamecursor.getString(articlenamecursor.getColumnIndex("art_cat_id")).trim();
                            volno = articlenamecursor.isNull(articlenamecursor.getColumnIndex("art_volume")) ? "" : articlenamecursor.getString(articlenamecursor.getColumnIndex("art_volume")).trim();
                            issueno = articlenamecursor.isNull(articlenamecursor.getColumnIndex("art_issue")) ? "" : articlenamecursor.getString(articlenamecursor.getColumnIndex("art_issue")).trim();
                            monname = articlenamecursor.isNull(articlenamecursor.getColumnIndex("art_issue_month_year")) ? "" : articlenamecursor.getString(articlenamecursor.getColumnIndex("art_issue_month_year")).trim();
                            issueyear = articlenamecursor.isNull(articlenamecursor.getColumnIndex("art_issue_year")) ? "" : articlenamecursor.getString(articlenamecursor.getColumnIndex("art_issue_year")).trim();
                            doino = articlenamecursor.isNull(articlenamecursor.getColumnIndex("DOI_NO")) ? "" : articlenamecursor.getString(articlenamecursor.getColumnIndex("DOI_NO")).trim();

                            // The category name comes from a second lookup on art_cat_id. Only its
                            // first row is used, and catname stays "" when no row matches.
                            Cursor cursorcategory = usdbh.fetchCategoryByCatid(catid);

                            if (cursorcategory.getCount() != 0) {
                                cursorcategory.moveToFirst();
                                catname = cursorcategory.getString(cursorcategory.getColumnIndex("cat_name")).trim();
                            }
                            cursorcategory.close();
                        }
                        // Both cursors and the adapter are closed before the activity starts, so
                        // no database handle outlives the click.
                        articlenamecursor.close();
                        usdbh.close();

                        Intent articleintent = new Intent(mContext, Open_JournalPage.class);
                        articleintent.putExtra("artname", titlename);
                        articleintent.putExtra("artlink", artlinkname);
                        articleintent.putExtra("frmsection", "1");
                        articleintent.putExtra("frmsrch", "y");
                        articleintent.putExtra("catname", catname);
                        articleintent.putExtra("volno", volno);
                        articleintent.putExtra("issueno", issueno);
                        articleintent.putExtra("monname", monname);
                        articleintent.putExtra("issueyear", issueyear);
                        articleintent.putExtra("doi_no", doino);
                        articleintent.putExtra("Sharelink", shareLink);

                        mContext.startActivity(articleintent);
                    }else{
                        // Without an active network nothing is queried, and a short toast reports
                        // the missing connection.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return singleRowView;
    }

    /**
     * Returns true whenever the system reports an active network; that network's connection state
     * is not examined.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null;
    }

    private String loadSavedPreferences(String strkey) {
        String strvalue = "S";
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        strvalue = sharedPreferences.getString(strkey, "S");
        return strvalue;
    }

    /**
     * Both the query and the titles are lowercased with the default locale. Example: with master
     * titles "Cardiac", "Scar" and "Heart" and query "CAR", the query becomes "car". "Cardiac"
     * goes to the prefix list and "Scar" to the substring list, so the result is Cardiac then
     * Scar. An empty query leaves the list empty rather than showing every item.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        searchlist.clear();
        speedsearchlist1.clear();
        speedsearchlist2.clear();

        if (charText.length() == 0) {
            searchlist.clear();
        } else {
            for (SearchAppObject wp : arraylist) {
                // A title that matches by prefix is not tested again for containment, so no item
                // is added twice.
                if (wp.getTitle().toLowerCase(Locale.getDefault()).startsWith(charText)) {
                    speedsearchlist1.add(wp);
                }else{
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        speedsearchlist2.add(wp);
                    }
                }
            }
            searchlist.addAll(speedsearchlist1);
            searchlist.addAll(speedsearchlist2);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns "0" for an empty or whitespace-only value and the value unchanged otherwise. It
     * calls trim, so a null value throws.
     */
    private String isblank(String val){
        if (val.trim().equals("")){
            val = "0";
        }
        return val;
    }
}
