package trader.action;

import trader.common.hotkey.HotkeyBinding;

/**
 * The program's actions and the hotkeys bound to them.
 */
public class ActionRegistry {

    private final HotkeyBinding hotkeys = new HotkeyBinding() {
    };

    public HotkeyBinding getHotkeys() {
        return hotkeys;
    }
}
