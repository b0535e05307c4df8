package bramevel.journal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The home list. Rows are drawn as in EntryAdapter; an entry with an article image gets the
 * image beside its text, loaded through Universal Image Loader, which must already be
 * initialised.
 */
public class HomePageEntryAdapter extends EntryAdapter
{
	private LayoutInflater vi;
	/**
	 * The banner shows while loading and on failure. Images are cached, and RGB_565 uses 2 bytes
	 * per pixel instead of 4.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.pedi_banner)
			.showImageOnFail(R.drawable.pedi_banner)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public HomePageEntryAdapter(Context context, ArrayList<Item> items)
	{
		super(context, items);
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View row = super.getView(position, convertView, parent);
		final Item i = getItem(position);

		if (i != null && !i.isSection())
		{
			final EntryItem ei = (EntryItem)i;
			// An empty image leaves the text row as it is.
			if (!ei.artimage.equals(""))
			{
				final LinearLayout imagerow = (LinearLayout)vi.inflate(R.layout.home_list_item_entry, null);
				final ImageView artimage = (ImageView)imagerow.findViewById(R.id.artimage);
				ImageLoader.getInstance().displayImage(ei.artimage, artimage, options);
				// The text row takes the width the image leaves.
				imagerow.addView(row, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				row = imagerow;
			}
		}
		return row;
	}
}
