package obtator.jauthentication;

/** Where the version-1 exchange sends its messages, or gives up. */
interface AuthCallback {
    void send(XyzMessage message);

    void cancel();
}
