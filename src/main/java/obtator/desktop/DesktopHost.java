package obtator.desktop;

import java.awt.Window;

/**
 * The host of the desktop that windows dock into.
 */
public interface DesktopHost {

    boolean isDesktopEnabled();

    boolean isDesktopBypassed();

    boolean isMaximizeEnabled();

    void snap(Window window, SnapType type);

}
