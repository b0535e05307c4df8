package bramevel.journal;

import android.content.Context;

import java.util.ArrayList;

/**
 * The issue and archive lists: a CurrentEntryAdapter that always shows the issue line (artdate).
 */
public class EntryAdapter extends CurrentEntryAdapter
{

	public EntryAdapter(Context context, ArrayList<Item> items)
	{
		super(context, items, true);
	}
}
