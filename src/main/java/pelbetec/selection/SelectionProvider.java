package pelbetec.selection;

/**
 * Gives the current selection of a window.
 */
public interface SelectionProvider {
    /** A window that publishes no selection: it is in no group and has no window id. */
    SelectionProvider NONE = new SelectionProvider() {
        public int groupId() {
            return 0;
        }

        public int windowId() {
            return 0;
        }
    };


    /** The window group whose windows follow the selection. */
    int groupId();

    /** The window the selection comes from. */
    int windowId();
}
