package trader.common.factory;

import jclient.ClientContext;

import jutils.Logger;

import pelbetec.selection.Selection;

/**
 * Makes the window of one feature; at the start, restore opens it where the feature asks to be opened on startup.
 */
public abstract class FeatureFactory {

    private final String name;

    protected FeatureFactory(ClientContext client, String name) {
        this.name = name;
    }

    protected abstract boolean openOnStartup(boolean onStartup);

    /** The window to list in a menu; null for none. */
    public abstract FactoryItem getMenuItem();

    public abstract void open(Selection selection);

    public void restore() {
        if (openOnStartup(true)) {
            Logger.info("Opening " + name + " at the start");
            open(null);
        }
    }
}
