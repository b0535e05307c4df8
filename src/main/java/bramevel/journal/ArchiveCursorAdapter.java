/*
 * Fills each row of an article list from a cursor holding title, author, volume, issue, link and
 * id columns and a DOI. newView inflates archive_article_list, and bindView reads each column only
 * when it is not NULL, trimming it, so missing values become empty strings. It builds a display
 * line from volume, issue, month-year, year and a supplement marker. It also builds a full-text
 * URL and a share URL from ServerHost.getHost() and the id columns. These go into the row's text
 * views along with the title, the HTML-rendered authors and the bare volume, issue and DOI values.
 */
package bramevel.journal;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class ArchiveCursorAdapter  extends CursorAdapter
{
	public ArchiveCursorAdapter(Context context, Cursor c) 
	{
        super(context, c);
    }

    /*
	 * create new list view
	 * @param context
	 * @param cursor
	 * @param parent
	 * 
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) 
	{
		// attachToRoot is false, so the list adds the view itself while the parent still supplies
		// the layout params.
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.archive_article_list, parent, false);
	}

	/*
	 * bind the data to listview
	 * @param view
	 * @param context
	 * @param cursor
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) 
	{
		 // Every field starts as "" so a NULL column never leaves a null, which the later trim,
		 // equals and isblank calls rely on.
		 String  title= "";
		 String  author= "";
		 String  authordetails= "";
	     String  date="";
	     String  articleweb_link= "";
	     String  articleweb_share_link= "";
	     String  types= "";
	     String  reportid= "";
	     String  teachid= "";
	     String  galid= "";
	     String  tbltype= "";
	     String  articleid= "";
	     String  articleurl= "";
	     
	     String  art_volume="";
		 String  art_issue="";
		 String  art_issue_month_year="";
		 String  art_issue_year="";
		 String	 art_doi= "";
		 
			if(!cursor.isNull(cursor.getColumnIndex("art_Title")))
			{
				title=cursor.getString(cursor.getColumnIndex("art_Title")).trim();
			}
			if(!cursor.isNull(cursor.getColumnIndex("art_Authors")))
			{
				author=cursor.getString(cursor.getColumnIndex("art_Authors")).trim();
			}
			if(!cursor.isNull(cursor.getColumnIndex("auth_details")))
			{
				authordetails=cursor.getString(cursor.getColumnIndex("auth_details")).trim();
			}
			if(!cursor.isNull(cursor.getColumnIndex("art_volume")))
			{
				// Builds date in steps: with volume "12", issue "3", month-year "March" and year
				// "2020", date is the Volume label + " 12" + the Issue label + " 3" + ", March" +
				// " 2020". No separator is added between the volume number and the Issue label.
				date=context.getResources().getString(R.string.Volume)+" "+cursor.getString(cursor.getColumnIndex("art_volume")).trim();
			}
			if(!cursor.isNull(cursor.getColumnIndex("art_issue")))
			{
				// If art_volume is NULL, date starts directly with the Issue label.
				date=date+context.getResources().getString(R.string.Issue)+" "+cursor.getString(cursor.getColumnIndex("art_issue")).trim();
			}
			if(!cursor.isNull(cursor.getColumnIndex("art_issue_month_year")))
			{
				date=date+", "+cursor.getString(cursor.getColumnIndex("art_issue_month_year")).trim();
			}
			if(!cursor.isNull(cursor.getColumnIndex("art_issue_year")))
			{
				date=date+" "+cursor.getString(cursor.getColumnIndex("art_issue_year")).trim();
			}
			if(!cursor.isNull(cursor.getColumnIndex("supplement")))
			{
				// The Supplement label is appended only when the trimmed value is exactly "1".
				if(cursor.getString(cursor.getColumnIndex("supplement")).trim().equals("1"))
						date=date+" "+context.getResources().getString(R.string.Supplement);
			}
			
			if(!cursor.isNull(cursor.getColumnIndex("art_id")))
			{
				articleid =cursor.getString(cursor.getColumnIndex("art_id")).trim(); 
			}
				
			if(!cursor.isNull(cursor.getColumnIndex("art_links")))
				articleurl = cursor.getString(cursor.getColumnIndex("art_links")).trim();
			
			if(!cursor.isNull(cursor.getColumnIndex("type")))
				types = cursor.getString(cursor.getColumnIndex("type")).trim();
			if(!cursor.isNull(cursor.getColumnIndex("reportid")))
				reportid = cursor.getString(cursor.getColumnIndex("reportid")).trim();
			if(!cursor.isNull(cursor.getColumnIndex("teachid")))
				teachid = cursor.getString(cursor.getColumnIndex("teachid")).trim();
			if(!cursor.isNull(cursor.getColumnIndex("galid")))
				galid = cursor.getString(cursor.getColumnIndex("galid")).trim();
			if(!cursor.isNull(cursor.getColumnIndex("tbltype")))
				tbltype = cursor.getString(cursor.getColumnIndex("tbltype")).trim();				
			
			// The type test ignores case, but the URLs carry types in its original case. A type
			// "C" row with no reportid gets a viewer link wrapping art_links and an empty share
			// link. Every other row gets the FullText19 link and the share link.
			if(types.toUpperCase().equals("C"))
			{
				if(reportid.equals(""))
				{
					// articleurl is appended as stored, without URL encoding.
					articleweb_link = "https://docs.google.com/gview?embedded=true&url="+articleurl;
					articleweb_share_link = "";
				}
				else
				{
					// Empty ids appear as empty query values such as "&tid=&". The share path uses
					// isblank instead: artid "55", type "R", teachid "", galid "7", reportid "",
					// tbltype "" gives ".../fulltext-articles/55/R/0/7/0/0".
					articleweb_link = ServerHost.getHost()+ "/android_apps/pediatric_oncall/app_articles/Journal/" +"FullText19.aspx?" +"frm="+"jrnlapp"+"&artid="+articleid+"&type="+types+"&tid="+teachid+"&imgid="+galid+"&reportid="+reportid+"&tbltype="+tbltype;
					articleweb_share_link = ServerHost.getHost()+"/pediatric-journal/view/fulltext-articles"+"/"+articleid + "/" + types + "/"+ isblank(teachid) + "/"+ isblank(galid) + "/"+ isblank(reportid) + "/"+ isblank(tbltype);
				}	
			}
			else
			{
				articleweb_link = ServerHost.getHost()+ "/android_apps/pediatric_oncall/app_articles/Journal/" +"FullText19.aspx?" +"frm="+"jrnlapp"+"&artid="+articleid+"&type="+types+"&tid="+teachid+"&imgid="+galid+"&reportid="+reportid+"&tbltype="+tbltype;
				articleweb_share_link = ServerHost.getHost()+"/pediatric-journal/view/fulltext-articles"+"/"+articleid + "/" + types + "/"+ isblank(teachid) + "/"+ isblank(galid) + "/"+ isblank(reportid) + "/"+ isblank(tbltype);				
			}	
			
			
			// These are read again as bare values, without the labels added to date.
			if(!cursor.isNull(cursor.getColumnIndex("art_volume")))
				art_volume = cursor.getString(cursor.getColumnIndex("art_volume")).trim();	
			if(!cursor.isNull(cursor.getColumnIndex("art_issue")))
				art_issue = cursor.getString(cursor.getColumnIndex("art_issue")).trim();	
			if(!cursor.isNull(cursor.getColumnIndex("art_issue_month_year")))
				art_issue_month_year = cursor.getString(cursor.getColumnIndex("art_issue_month_year")).trim();	
			if(!cursor.isNull(cursor.getColumnIndex("art_issue_year")))
				art_issue_year = cursor.getString(cursor.getColumnIndex("art_issue_year")).trim();
						
			if(!cursor.isNull(cursor.getColumnIndex("DOI_NO")))
				art_doi= cursor.getString(cursor.getColumnIndex("DOI_NO")).trim();		
			
			TextView textview = (TextView) view.findViewById(R.id.title);
		    textview.setText(title);
		    
		    textview = (TextView) view.findViewById(R.id.authorname);
		    // Authors and details are parsed as HTML, while the title is set as plain text.
		    textview.setText(Html.fromHtml(author));
		    textview = (TextView) view.findViewById(R.id.authordetail);
		    textview.setText(Html.fromHtml(authordetails));
		    // The details view is hidden when the text is empty, and shown again for a reused row.
		    if(authordetails.equals(""))
				textview.setVisibility(View.GONE);
		    else
				textview.setVisibility(View.VISIBLE);
		    
		    textview = (TextView) view.findViewById(R.id.artdate);
		    textview.setText(date);
		    
		    textview = (TextView) view.findViewById(R.id.artlink);
		    textview.setText(articleweb_link);
		    
		    textview = (TextView) view.findViewById(R.id.textartsharelink);
		    // This text is empty for type C rows without a reportid.
		    textview.setText(articleweb_share_link);
		    
		    textview = (TextView) view.findViewById(R.id.art_volume);
		    textview.setText(art_volume);	
		    textview = (TextView) view.findViewById(R.id.art_issueno);
		    textview.setText(art_issue);
		    textview = (TextView) view.findViewById(R.id.art_monname);
		    textview.setText(art_issue_month_year);				    
		    textview = (TextView) view.findViewById(R.id.art_issueyear);
		    textview.setText(art_issue_year);	
		    
		    textview = (TextView) view.findViewById(R.id.art_doi_no);
		    textview.setText(art_doi);	
	}
	
	
	/**
	 * Trims only for the test and returns the argument unchanged, so "" or all-space input becomes
	 * "0". A null argument would throw, but bindView passes only values that start as "".
	 */
	private String isblank(String a){
		
		if(a.trim().equals("")){
			
			return "0";
		}
		else{
			
			return a;
		}
	}
	
}
