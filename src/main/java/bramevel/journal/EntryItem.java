package bramevel.journal;

/**
 * Article row of the issue, archive and home lists: the CurrentEntryItem fields plus the article
 * image. The image is "" where the list shows none; only HomePageEntryAdapter shows it.
 */
public class EntryItem extends CurrentEntryItem
{

	public final String artimage;

	public EntryItem(String title, String authorname,String authordetail,String artdate,
			String artlink,String catname,String volno,String issueno,String monname,String issueyear,String doi_no,String artimage,String sharelink)
	{
		super(title, authorname, authordetail, artdate, artlink, catname, volno, issueno, monname, issueyear, doi_no, sharelink);
		this.artimage = artimage;
	}
}
