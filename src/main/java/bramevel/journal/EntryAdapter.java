package bramevel.journal;

import android.content.Context;

import java.util.ArrayList;

/**
 * The issue and archive lists: a CurrentEntryAdapter that always shows the issue line (artdate).
 * Header rows are disabled, so a tap reaches the list listener only on an EntryItem row.
 */
public class EntryAdapter extends CurrentEntryAdapter
{

	public EntryAdapter(Context context, ArrayList<Item> items)
	{
		super(context, items, true);
	}

	@Override
	public boolean isEnabled(int position)
	{
		return !getItem(position).isSection();
	}
}
