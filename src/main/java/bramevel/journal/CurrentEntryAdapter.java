/*
 * Renders a mixed list of Item objects. Section items become header rows, and entry items become
 * article rows with title, authors, date and link. getView picks the layout from isSection and
 * casts the item to CurrentSectionItem or CurrentEntryItem to match, so any other Item type would
 * fail the cast. The showdate flag from the constructor decides, for every entry row, whether the
 * date is shown.
 */
package bramevel.journal;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CurrentEntryAdapter extends ArrayAdapter<Item>
{
	private ArrayList<Item> items;
	private LayoutInflater vi;
	private boolean showdate;

	public CurrentEntryAdapter(Context context, ArrayList<Item> items,boolean isshowdate)
	{
		super(context,0, items);
		this.context = context;
		this.items = items;
		this.showdate = isshowdate;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only notifies the list view. The backing list is left unchanged, so callers edit the items
	 * before calling this.
	 */
	public void clearAdapter()
	{
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		final Item i = items.get(position);

		if (i != null) 
		{
			if(i.isSection()) 
			{
				final CurrentSectionItem si = (CurrentSectionItem)i;
				// Every call inflates a new row and ignores the recycled convertView, so no
				// visibility or text from an earlier row carries over.
				convertView = vi.inflate(R.layout.current_list_item_section, null);

				convertView.setOnClickListener(null);
				convertView.setOnLongClickListener(null);
				convertView.setLongClickable(false);

				final TextView sectionView = (TextView) convertView.findViewById(R.id.list_item_section_text);
				sectionView.setText(si.getTitle());

			} 
			else 
			{			

				final CurrentEntryItem ei = (CurrentEntryItem)i;
				convertView = vi.inflate(R.layout.current_list_item_enty, null);

				final TextView title = (TextView)convertView.findViewById(R.id.title);
				final TextView authname = (TextView)convertView.findViewById(R.id.authorname);
				final TextView authdetail = (TextView)convertView.findViewById(R.id.authordetail);
				final TextView artdate = (TextView)convertView.findViewById(R.id.artdate);
				final TextView artlink = (TextView)convertView.findViewById(R.id.artlink);


				if (title != null)
					title.setText(ei.title);
				if (authname != null)
					authname.setText(Html.fromHtml(ei.authorname));
				if (authdetail != null)
				{
					// An empty author detail hides the view. Its text is still set, to the empty
					// result of parsing an empty string.
					if(ei.authordetail.equals(""))
					{
						authdetail.setVisibility(View.GONE);
					}
					authdetail.setText(Html.fromHtml(ei.authordetail));
				}
				if (artdate != null)
				{
					artdate.setText(ei.artdate);
				}
				if (artlink != null)
				{
					artlink.setText(ei.artlink);
				}

				if(showdate)
				{
					artdate.setVisibility(View.VISIBLE);
				}
				else
				{
					artdate.setVisibility(View.GONE);
				}
			}
		}
		// A null item returns the passed convertView unchanged.
		return convertView;
	}
	private Context context;
}
