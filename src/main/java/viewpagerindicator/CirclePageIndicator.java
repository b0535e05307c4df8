/*
 * Draws a centred row of filled circles, one for each page of the attached ViewPager's adapter,
 * and paints the pager's current item with the second paint. Until setViewPager is called, and
 * while the pager has no adapter, the count is zero: the view then measures to its padding plus
 * one dot's height and draws nothing. Radius and gap are fixed once in the constructor, and a
 * page-selection listener added by setViewPager brings each redraw.
 */
package viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot a page of a ViewPager, the current page's dot filled in the header colour. It redraws
 * whenever the pager selects another page.
 */
public class CirclePageIndicator extends View
{
	private ViewPager mViewPager;
	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintCurrent = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mGap;

	public CirclePageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Both sizes scale with screen density, e.g. at density 2 the radius is 8 px and the gap
		// 16 px.
		mRadius = 4 * density;
		mGap = 8 * density;
		mPaintPage.setStyle(Paint.Style.FILL);
		mPaintPage.setColor(0xFFBBBBBB);
		mPaintCurrent.setStyle(Paint.Style.FILL);
		mPaintCurrent.setColor(0xFF097679);
	}

	public void setViewPager(ViewPager view)
	{
		mViewPager = view;
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				invalidate();
			}
		});
		// Layout is requested because the measured width depends on the page count, which is only
		// known once a pager is attached.
		requestLayout();
		invalidate();
	}

	private int getCount()
	{
		if (mViewPager == null || mViewPager.getAdapter() == null)
			return 0;
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int count = getCount();
		// For 4 pages at density 1 with no padding, 4 * 2 * 4 + 3 * 8 = 56 px; Math.max keeps an
		// empty pager from taking off a negative gap.
		int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(count - 1, 0) * mGap);
		int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int count = getCount();
		// Stopping here also means mViewPager is non-null below, since getCount returns zero
		// without one.
		if (count == 0)
			return;

		// The row of dots is centred in the space inside the padding.
		float rowWidth = count * 2 * mRadius + (count - 1) * mGap;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		int current = mViewPager.getCurrentItem();
		for (int i = 0; i < count; i++)
		{
			// Dot i's centre sits one radius in, plus i diameters and i gaps, e.g. the third dot
			// at density 1 is left + 4 + 2 * 16 = left + 36.
			float cx = left + mRadius + i * (2 * mRadius + mGap);
			canvas.drawCircle(cx, cy, mRadius, i == current ? mPaintCurrent : mPaintPage);
		}
	}
}
