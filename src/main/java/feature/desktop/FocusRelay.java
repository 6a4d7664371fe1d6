package feature.desktop;

import java.awt.event.WindowFocusListener;

/**
 * A focus listener of a dockable window that also hears the focus changes of its docked frame.
 */
public interface FocusRelay extends WindowFocusListener {
}
