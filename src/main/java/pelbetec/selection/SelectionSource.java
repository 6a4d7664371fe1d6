package pelbetec.selection;

/**
 * Something that has a selection provider.
 */
public interface SelectionSource {

    SelectionProvider getSelectionProvider();

}
