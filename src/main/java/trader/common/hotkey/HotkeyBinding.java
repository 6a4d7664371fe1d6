package trader.common.hotkey;

/**
 * The hotkeys bound to a window.
 */
public interface HotkeyBinding {
}
