package bramevel.warkiz.widget;

/**
 * Passed to OnSeekChangeListener.onSeeking. The listeners read the progress from the bar itself,
 * so it carries nothing more.
 */
public class SeekParams
{
}
