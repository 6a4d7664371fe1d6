package obtator.jclient.login;

/** The user who is logged in. */
public class LoginInfo {
    private final String user;
    private final SsoSettings sso;

    public LoginInfo(String user, SsoSettings sso) {
        this.user = user;
        this.sso = sso;
    }

    /** Whether the login can open the web portal without logging in again. */
    public SsoSettings getSso() {
        return sso;
    }

    public String getUser() {
        return user;
    }
}
