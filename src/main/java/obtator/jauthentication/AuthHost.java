package obtator.jauthentication;

import java.io.IOException;

import obtator.jclient.login.LoginSettings;

/** The connection that carries the authentication exchange for an AuthProtocolHandler. */
public interface AuthHost {
    /** Writes an already framed packet unchanged. */
    void send(byte[] packet) throws IOException;

    void onAuthenticationCompleted();

    AuthSettings getSettings();

    LoginSettings getLoginSettings();

    TokenType getInitialTokenType();

    AuthContext getSessionContext();
}
