package trader.tab;

import trader.common.hotkey.HotkeyBinding;

/**
 * A window that shows order tables, with the hotkeys bound to it.
 */
public interface OrderTab {
    HotkeyBinding getHotkeyBinding();
}
