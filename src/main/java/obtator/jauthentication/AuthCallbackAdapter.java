/*
 * Each callback goes to an object reached through the handler's static accessors. Success goes to
 * the host. Cancel and refusal both end in the settings' authenticationFailed, so the two cannot
 * be told apart there; only a refusal logs the server's reason.
 */
package obtator.jauthentication;

import jutils.Logger;

/** Sends the exchange's messages through the handler; a cancelled or refused login fails. */
class AuthCallbackAdapter implements AuthCallback {
    private final AuthProtocolHandler handler;

    AuthCallbackAdapter(AuthProtocolHandler handler) {
        this.handler = handler;
    }

    public void send(XyzMessage message) {
        AuthProtocolHandler.sendXyzMessageFor(handler, message);
    }

    public void cancel() {
        AuthProtocolHandler.getSettings(handler).authenticationFailed();
    }

    public void authenticated() {
        AuthProtocolHandler.getHost(handler).onAuthenticationCompleted();
    }

    public void refused(String reason) {
        Logger.warning("Login refused: " + reason);
        AuthProtocolHandler.getSettings(handler).authenticationFailed();
    }
}
