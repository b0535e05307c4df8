package bramevel.journal;

/**
 * Category header of the issue, archive and home lists. It is a CurrentSectionItem, so
 * EntryAdapter draws it the same way.
 */
public class SectionItem extends CurrentSectionItem
{

	public SectionItem(String title)
	{
		super(title);
	}
}
