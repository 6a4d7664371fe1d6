package trader.common.factory;

import jclient.ClientContext;

import pelbetec.selection.Selection;

/**
 * The factory of one window of a feature, under the name its menu entry shows.
 */
public abstract class SpreadOwner {

    private final String name;

    protected SpreadOwner(ClientContext context, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Shows the window for what was selected where it was asked for. */
    public abstract void applySelection(Selection selection);

    /** The window, while it is open. */
    public abstract FactoryItem getWindow();

}
