package obtator.jclient.login;

import belvalio.ConnectionSettings;

/** The user name and password to log in with, from the connection settings. */
public class LoginSettings {
    private final ConnectionSettings settings;

    public LoginSettings(ConnectionSettings settings) {
        this.settings = settings;
    }

    public String getUserName() {
        return settings.getUserName();
    }

    public String getPassword() {
        return settings.getPassword();
    }
}
