package solleza.settings;

/**
 * Default chart values.
 */
public class Defaults {

    /** The smallest bar size that holds the given seconds; the largest one for anything longer. */
    public static Preset forSeconds(long seconds) {
        Preset[] presets = Preset.values();
        for (Preset preset : presets) {
            if (preset.getSeconds() >= seconds)
                return preset;
        }
        return presets[presets.length - 1];
    }
}
