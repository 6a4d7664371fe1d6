package obtator.jauthentication;

/** The kind of token the user logs in with. */
public enum TokenType {
    NONE,
    PERMANENT;

    public static boolean isPermanent(TokenType type) {
        return type == PERMANENT;
    }

    /** A mode digit of the NS_AUTH_START config is permanent when it has the permanent bit. */
    public static boolean isPermanent(int mode) {
        return (mode & AuthProtocolBase.PWD_PERMANENT) != 0;
    }
}
