package pelbetec.selection;

/**
 * Gives the current selection of a window.
 */
public interface SelectionProvider {
}
