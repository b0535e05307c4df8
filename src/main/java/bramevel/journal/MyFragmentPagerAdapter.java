/*
 * Builds the ViewPager pages for the home slides. The pager, list view, spinner, slide xml and
 * item list given to the constructor go unchanged to every page, so all pages share them and only
 * the position differs.
 */
package bramevel.journal;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * The home slides. Every page is a MyFragment over the same slide xml and home list; its
 * "current_page" argument picks which slide it shows.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter
{
	private int count;
	private ViewPager pager;
	private ListView listview;
	private RelativeLayout listspinner;
	private String xml;
	private ArrayList<Item> items;

	public MyFragmentPagerAdapter(FragmentManager fm, int count, ViewPager pager, ListView listview,
			RelativeLayout listspinner, String xml, ArrayList<Item> items)
	{
		super(fm);
		this.count = count;
		this.pager = pager;
		this.listview = listview;
		this.listspinner = listspinner;
		this.xml = xml;
		this.items = items;
	}

	@Override
	public Fragment getItem(int position)
	{
		// FragmentPagerAdapter calls this only when no fragment is held for the position; the
		// position travels in the arguments bundle.
		MyFragment fragment = new MyFragment(pager, listview, listspinner, xml, items);
		Bundle args = new Bundle();
		args.putInt("current_page", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount()
	{
		// Fixed at construction, with no setter.
		return count;
	}
}
