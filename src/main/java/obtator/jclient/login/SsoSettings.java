package obtator.jclient.login;

/** Single sign-on of the login: whether the web portal opens without logging in again. */
public class SsoSettings {
    private final boolean enabled;

    public SsoSettings(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
