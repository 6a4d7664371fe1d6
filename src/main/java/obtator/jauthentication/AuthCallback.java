package obtator.jauthentication;

/** Where the version-1 exchange sends its messages, or gives up, and hears how it ended. */
interface AuthCallback {
    void send(XyzMessage message);

    void cancel();

    void authenticated();

    void refused(String reason);
}
