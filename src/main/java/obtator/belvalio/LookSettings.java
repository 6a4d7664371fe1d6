package obtator.belvalio;

import jclient.ClientContext;

/** The look of the program: its theme, from the settings ("look.theme", dark by default). */
public class LookSettings {
    private final String theme;

    private LookSettings(String theme) {
        this.theme = theme;
    }

    /** The look the settings give; before the program starts, the dark theme. */
    public static LookSettings getDefault() {
        return new LookSettings(ClientContext.isInitialized() ? ClientContext.getInstance().getSettings().get("look.theme", "dark") : "dark");
    }

    public static String getTheme(LookSettings settings) {
        return settings.theme;
    }
}
