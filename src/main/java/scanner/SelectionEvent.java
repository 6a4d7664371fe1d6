package scanner;

/**
 * A selection another window of its group hands to a scanner window.
 */
public class SelectionEvent
{
}
