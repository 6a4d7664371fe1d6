package trader.common.factory;

import java.awt.Font;

/**
 * A window that the program manages: it is told when it is selected, closed or disposed and when the font changes.
 */
public interface ManagedWindow {

    void disposeWindow();

    void onSelected(boolean byUser);

    void applyFont(Font font);

    void onClosed();
}
