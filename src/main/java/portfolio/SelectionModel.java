package portfolio;

/**
 * The rows selected in a table item, which other windows follow.
 */
public class SelectionModel
{
}
