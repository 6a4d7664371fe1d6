package cybezo.hotkey;

/**
 * Supplies the hotkeys of a chart window.
 */
public interface HotkeyProvider {
}
