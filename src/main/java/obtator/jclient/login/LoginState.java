package obtator.jclient.login;

/** The state of the program's login: the role it is logged in with. */
public class LoginState {
    private final LoginRole role;

    public LoginState(LoginRole role) {
        this.role = role;
    }

    public LoginRole getRole() {
        return role;
    }
}
