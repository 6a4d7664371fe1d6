package obtator.jauthentication;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import obtator.jclient.login.LoginSettings;

/**
 * The version-1 opening message. Body: version, password mode, token mode, soft token mode (ints),
 * session id, user name, PC, active PC (strings; a PC in decimal, empty when unknown), the password
 * proof (a FramedPacket; empty without a password mode). Token modes are answered by the second factor.
 */
class AuthQuery extends XyzMessage {
    static final int CLASS_ID = 1700;

    private final LoginSettings loginSettings;
    private final String sessionId = UUID.randomUUID().toString();
    private int version;
    private int passwordMode;
    private int tokenMode;
    private int softTokenMode;
    private BigInteger pc;
    private BigInteger activePc;

    AuthQuery(LoginSettings loginSettings) {
        super(CLASS_ID);
        this.loginSettings = loginSettings;
    }

    void setVersion(int version) {
        this.version = version;
    }

    void setPc(BigInteger pc) {
        this.pc = pc;
    }

    void setActivePc(BigInteger activePc) {
        this.activePc = activePc;
    }

    void setPasswordMode(int passwordMode) {
        this.passwordMode = passwordMode;
    }

    void setTokenMode(int tokenMode) {
        this.tokenMode = tokenMode;
    }

    void setSoftTokenMode(int softTokenMode) {
        this.softTokenMode = softTokenMode;
    }

    int getProtocolVersion() {
        return version;
    }

    String getSessionId() {
        return sessionId;
    }

    /** Sends the query; the auth timeout counts from here. */
    void start(AuthCallback callback, AuthContext context) {
        context.resetTimeout();
        callback.send(this);
    }

    String getName() {
        return "AuthQuery";
    }

    byte[] getBody() {
        String[] texts = {sessionId, loginSettings.getUserName(), pc == null ? "" : pc.toString(),
                activePc == null ? "" : activePc.toString()};
        byte[] proof = new FramedPacket(passwordMode == 0 ? new byte[0] : passwordProof()).toFramedBytes();
        int size = 16 + proof.length;
        for (String text : texts)
            size += PacketCodec.sizeOf(text);
        ByteBuffer buffer = ByteBuffer.allocate(size);
        buffer.putInt(version).putInt(passwordMode).putInt(tokenMode).putInt(softTokenMode);
        for (String text : texts)
            PacketCodec.putString(buffer, text);
        buffer.put(proof);
        return buffer.array();
    }

    /** MD5(MD5(password) XOR MD5(session id)), so that the password itself is never sent. */
    private byte[] passwordProof() {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(loginSettings.getPassword().getBytes(StandardCharsets.UTF_8));
            byte[] salt = md5.digest(sessionId.getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < digest.length; i++)
                digest[i] ^= salt[i];
            return md5.digest(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
