package bramevel.warkiz.widget;

/**
 * Hears an IndicatorSeekBar: each change of its progress, and the start and end of a drag.
 */
public interface OnSeekChangeListener
{
	void onSeeking(SeekParams seekParams);

	void onStartTrackingTouch(IndicatorSeekBar seekBar);

	void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
