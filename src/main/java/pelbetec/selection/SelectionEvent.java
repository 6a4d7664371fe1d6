package pelbetec.selection;

/**
 * A selection a window publishes: its items, the window group and the window.
 */
public class SelectionEvent {

    private final SelectionItem[] items;
    private final int groupId;
    private final int windowId;

    public SelectionEvent(SelectionItem[] items, int groupId, int windowId) {
        this.items = items;
        this.groupId = groupId;
        this.windowId = windowId;
    }

    public SelectionItem[] getItems() {
        return items;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getWindowId() {
        return windowId;
    }
}
