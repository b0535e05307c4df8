package bramevel.journal;

/**
 * Header row naming a category. Because isSection returns true, CurrentEntryAdapter casts to this
 * type and shows the title on its own row.
 */
public class CurrentSectionItem implements Item
{

	private final String title;

	public CurrentSectionItem(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}

	@Override
	public boolean isSection() 
	{
		return true;
	}
}
