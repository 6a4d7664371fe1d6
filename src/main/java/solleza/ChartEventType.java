package solleza;

import java.awt.Color;

import cybezo.data.StyledLabel;

import ji18n.Language;

/**
 * The events a chart reports in its status line, most urgent first; each is shown after its delay
 * in milliseconds.
 */
public enum ChartEventType {
    CONNECTION_ATTEMPT_FAILED("Chart_connection_failed", 0, Color.RED),
    DISCONNECTED("Chart_disconnected", 0, Color.RED),
    HMDS_QUERY("Chart_loading", 1000, null),
    MISC_MESSAGE(null, 0, null);

    private final String key;
    private final int delay;
    private final Color color;

    ChartEventType(String key, int delay, Color color) {
        this.key = key;
        this.delay = delay;
        this.color = color;
    }

    public int delay() {
        return delay;
    }

    /** The status text of the event; MISC_MESSAGE has none of its own. */
    public StyledLabel statusMessage() {
        return key == null ? StyledLabel.EMPTY : new StyledLabel(Language.get(key), color);
    }
}
