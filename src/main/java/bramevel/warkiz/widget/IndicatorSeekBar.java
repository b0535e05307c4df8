package bramevel.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The font-size bar of the article pages: a platform SeekBar (range from android:min and
 * android:max, 0 to 100 by default) that reports to an OnSeekChangeListener.
 */
public class IndicatorSeekBar extends SeekBar
{
	private OnSeekChangeListener listener;

	public IndicatorSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if (listener != null)
					listener.onSeeking(new SeekParams());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				if (listener != null)
					listener.onStartTrackingTouch(IndicatorSeekBar.this);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				if (listener != null)
					listener.onStopTrackingTouch(IndicatorSeekBar.this);
			}
		});
	}

	/**
	 * Rounds to the nearest whole step, so a stored "50.0" gives 50.
	 */
	public void setProgress(float progress)
	{
		setProgress(Math.round(progress));
	}

	public void setOnSeekChangeListener(OnSeekChangeListener listener)
	{
		this.listener = listener;
	}
}
