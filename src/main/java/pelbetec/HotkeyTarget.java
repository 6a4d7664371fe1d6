package pelbetec;

import trader.common.hotkey.HotkeyBinding;

/**
 * Something that hotkeys act on, through its binding.
 */
public interface HotkeyTarget {

    HotkeyBinding getHotkeyBinding();

}
