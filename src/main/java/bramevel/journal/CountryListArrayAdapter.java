/*
 * Binds CountrycodeActivity.Country rows, showing each country's name, flag and dialling code. The
 * code is hidden when the picker string is "1".
 */
package bramevel.journal;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CountryListArrayAdapter extends ArrayAdapter<CountrycodeActivity.Country> 
{
	private final Activity context;
	private final List<CountrycodeActivity.Country> list;
	private final String picker;

	/**
	 * Caches the three child views in the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder 
	{
		protected TextView name;
		protected TextView  councode;
		protected ImageView  flag;
	}

	public CountryListArrayAdapter(Activity context, List<CountrycodeActivity.Country> list, String picker) 
	{
		super(context, R.layout.activity_countrycode_row, list);
		this.context = context;
		this.list = list;
		this.picker=picker;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		View rowView = view;
		// Only a fresh row is inflated and given a holder; a recycled view already carries one.
		if (rowView == null) 
		{
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.activity_countrycode_row, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.name = (TextView) rowView.findViewById(R.id.name);
			viewHolder.flag= (ImageView) rowView.findViewById(R.id.flag);
			viewHolder.councode = (TextView) rowView.findViewById(R.id.councode);
			rowView.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.name.setText(list.get(position).getName().trim());
		holder.flag.setImageDrawable(list.get(position).getFlag());
		// The code is trimmed and wrapped, so " 44 " shows as "(+44)".
		holder.councode.setText("(+"+list.get(position).getCode().trim()+")");
		// Both branches set the visibility explicitly, so a recycled row always matches this
		// adapter's picker value, whatever it showed before.
		if(picker.equals("1"))
		{
			holder.councode.setVisibility(View.GONE);
		}
		else
		{
			holder.councode.setVisibility(View.VISIBLE);
		}
		return rowView;
	}
}
