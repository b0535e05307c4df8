/*
 * Lets a list entry report, through isSection, whether it is a section.
 */
package bramevel.journal;

public interface Item {
	public boolean isSection();
}
