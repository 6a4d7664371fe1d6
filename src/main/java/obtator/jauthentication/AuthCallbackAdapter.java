package obtator.jauthentication;

/** Sends the exchange's messages through the handler; a cancelled login fails. */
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
}
