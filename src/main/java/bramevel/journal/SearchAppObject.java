package bramevel.journal;

/**
 * One entry of the app-wide search: its type ("J" for a journal article), the title shown and
 * searched, and the id the tapped row opens.
 */
public class SearchAppObject
{
	private String srchtype;
	private String title;
	private String srchid;

	public SearchAppObject(String type, String title, String id)
	{
		this.srchtype = type;
		this.title = title;
		this.srchid = id;
	}

	public String getSrchType()
	{
		return srchtype;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSrchID()
	{
		return srchid;
	}

	/**
	 * Orders by title, ignoring letter case, so "anemia" sorts before "Pancreas".
	 */
	public int compare(SearchAppObject other)
	{
		return title.compareToIgnoreCase(other.getTitle());
	}
}
