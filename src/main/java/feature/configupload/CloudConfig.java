package feature.configupload;

import belvalio.Settings;

/**
 * Whether the user's watchlists are shared with the mobile program through the cloud store
 * (settings key "cloud.watchlists").
 */
public class CloudConfig {
  private final Settings settings;

  public CloudConfig(Settings settings) {
    this.settings = settings;
  }

  public boolean isEnabled() {
    return settings.getBoolean("cloud.watchlists", false);
  }

  public void setEnabled(boolean enabled) {
    settings.set("cloud.watchlists", String.valueOf(enabled));
  }
}
