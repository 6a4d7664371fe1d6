package obtator.jclient.login;

/** The role the user logs in with, e.g. "trader"; each role of a user keeps its own settings. */
public class LoginRole {
    private final String name;

    public LoginRole(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
