package cybezo.hotkey;

import java.awt.event.KeyEvent;

/**
 * Acts on the keys pressed in a chart; true when the key was used.
 */
public interface HotkeyHandler {
   boolean handleKey(KeyEvent event);
}
