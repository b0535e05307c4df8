package bramevel.journal;

/**
 * Named only as the type of an unused HomeFragment field; nothing creates one.
 */
public class GridViewAdapter
{
}
