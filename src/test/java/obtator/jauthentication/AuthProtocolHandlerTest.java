/*
 * Checks the challenge exchange of AuthProtocolHandler on the wire. The test acts as both the
 * handler's host and its settings and records every packet sent. After the start message it
 * expects a framed packet with the user name. It then feeds a 20-byte challenge and expects an
 * answer of MD5(MD5(password) XOR the first 16 challenge bytes), followed by the echoed tag 42.
 * Frames are a four-byte ASCII marker, a big-endian length and the payload.
 */
package obtator.jauthentication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import belvalio.Settings;
import obtator.jclient.login.LoginSettings;

public class AuthProtocolHandlerTest implements AuthHost, AuthSettings {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<byte[]> sent = new ArrayList<>();
    private LoginSettings loginSettings;
    private AuthProtocolHandler handler;

    /**
     * Collects outgoing packets in order, so sent.get(0) is the first packet after the start
     * message.
     */
    public void send(byte[] packet) { sent.add(packet); }
    public void onAuthenticationCompleted() { }
    public AuthSettings getSettings() { return this; }
    public LoginSettings getLoginSettings() { return loginSettings; }
    public TokenType getInitialTokenType() { return TokenType.NONE; }
    public AuthContext getSessionContext() { return null; }
    public void authenticationFailed() { }
    /**
     * Any error the handler reports fails the test at once.
     */
    public void reportError(String error) { throw new AssertionError(error); }

    @Before
    public void setUp() throws Exception {
        Settings settings = new Settings(new File(folder.getRoot(), "settings.properties"));
        settings.set("user", "alice");
        settings.set("password", "secret");
        loginSettings = new LoginSettings(settings.getConnectionSettings());
        handler = new AuthProtocolHandler(this);
        // Handling the start message makes the handler send its first packet, carrying the user
        // name.
        handler.handleAuthStartMessage("0", "0", new AuthContext("test", 60000, null));
    }

    @Test
    public void answersTheChallengeWithMd5OfMd5PasswordXorChallenge() throws Exception {
        byte[] user = "alice".getBytes(StandardCharsets.UTF_8);
        // The payload is id 1690, the user-name length and the user-name bytes, all framed.
        assertArrayEquals(frame(ByteBuffer.allocate(8 + user.length).putInt(1690).putInt(user.length).put(user).array()),
                sent.get(0));

        byte[] challenge = new byte[20];
        // A fixed challenge keeps the expected answer reproducible; byte 0 is 5 and byte 1 is 18.
        for (int i = 0; i < challenge.length; i++)
            challenge[i] = (byte) (i * 13 + 5);
        // The challenge packet carries id 1691, the tag 42, the length and the challenge bytes.
        byte[] packet = frame(ByteBuffer.allocate(12 + challenge.length).putInt(1691).putInt(42)
                .putInt(challenge.length).put(challenge).array());
        handler.processMessage(packet, packet.length);

        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // The first digest is over the password bytes in the platform charset, since getBytes() is
        // called without one.
        byte[] digest = md5.digest("secret".getBytes());
        byte[] xor = new byte[16];
        // Only the first 16 of the 20 challenge bytes are used, because an MD5 digest is 16 bytes
        // long.
        for (int i = 0; i < 16; i++)
            xor[i] = (byte) (digest[i] ^ challenge[i]);
        byte[] answer = md5.digest(xor);
        assertEquals(2, sent.size());
        // The answer payload is 28 bytes: id 1692 (4), length 16 (4), the digest (16) and the
        // echoed tag 42 (4).
        assertArrayEquals(frame(ByteBuffer.allocate(28).putInt(1692).putInt(16).put(answer).putInt(42).array()),
                sent.get(1));
    }

    private static byte[] frame(byte[] payload) {
        // The frame is the four-byte ASCII marker, the payload length as a big-endian int, then
        // the payload.
        return ByteBuffer.allocate(8 + payload.length).put("#%#%".getBytes(StandardCharsets.US_ASCII))
                .putInt(payload.length).put(payload).array();
    }
}
