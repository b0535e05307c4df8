/*
 * Holds the data for one article row in CurrentEntryAdapter. Every field except sharelink is
 * final. isSection returns false, so the adapter draws this item as an entry rather than a header.
 */
package bramevel.journal;

public class CurrentEntryItem implements Item
{

	public final String title;
	public final String authorname;
	public final String authordetail;
	public final String artdate,artlink,catname,volno,issueno,monname,issueyear,doi_no;
	/**
	 * The only field that can change after construction.
	 */
	public String sharelink;
	public CurrentEntryItem(String title, String authorname,String authordetail,String artdate,
			String artlink,String catname,String volno,String issueno,String monname,String issueyear,String doi_no,String sharelink)
	{
		this.title = title;
		this.authorname = authorname;
		this.authordetail = authordetail;
		this.artdate = artdate;
		this.artlink = artlink;
		this.catname = catname;
		this.volno = volno;
		this.issueno = issueno;
		this.monname = monname;
		this.issueyear = issueyear;
		this.doi_no = doi_no;
		this.sharelink = sharelink;
	}

	@Override
	public boolean isSection() 
	{
		return false;
	}
}
