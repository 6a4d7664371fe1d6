package rallero;

import belvalio.Settings;

/** The eSignal feed's login, host and index symbols, from the eSignal keys of the settings. */
public class ESignalSettings {
    private final Settings settings;

    public ESignalSettings(Settings settings) {
        this.settings = settings;
    }

    /** Whether the quote monitor takes its quotes from eSignal rather than from the farm. */
    public boolean isEnabled() {
        return settings.getBoolean("eSignal.enabled", false);
    }

    public String userName() {
        return settings.get("eSignal.user", "");
    }

    public String password() {
        return settings.get("eSignal.password", "");
    }

    public String hostAddress() {
        return settings.get("eSignal.host", "");
    }

    /** The eSignal symbols of indexes: name@exchange=symbol, comma-separated; "*" stands for any name or exchange. */
    public String indexes() {
        return settings.get("eSignal.indexes", "");
    }
}
