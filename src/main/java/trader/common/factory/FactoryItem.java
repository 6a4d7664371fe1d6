package trader.common.factory;

import java.awt.Component;
import java.awt.Window;

/**
 * A window made by a factory, which gives it back to the factory when it is done.
 */
public interface FactoryItem {

    void release(String factoryId);

    /** The window was disposed: it can no longer be shown. */
    default boolean isDisposed() {
        return !((Component) this).isDisplayable();
    }

    default void setShown(boolean shown) {
        ((Component) this).setVisible(shown);
    }

    /** A selected window comes to the front. */
    default void setSelected(boolean selected) {
        if (selected)
            ((Window) this).toFront();
    }

}
