/*
 * Drives the login end to end through a ClientFixture rule, which starts a back end with
 * auth.version 1 before each test, and checks the second-factor dialogs, refused answers, the
 * password expiry warning and the time-out. Two tests skip the user interface and build an
 * AuthProtocolHandler through handler(). Its AuthHost appends every outgoing packet to m_sent, and
 * the test then decodes the query or looks for the expiry dialog. JUnit makes a new instance for
 * each test, so m_sent starts empty in each one and fills in the order of the handler calls.
 */
package obtator.jauthentication;

import static feature.ClientFixture.answer;
import static feature.ClientFixture.findDialog;
import static feature.ClientFixture.mainWindowShows;
import static feature.ClientFixture.waitFor;
import static feature.ClientFixture.waitForDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import belvalio.Settings;
import feature.ClientFixture;
import jclient.ClientContext;
import obtator.jclient.login.LoginSettings;

/** The login through the start against the stand-in: version 1, the second factor, the expiry warning and the time-out. */
public class LoginTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture("auth.version", "1");

	@Test
	public void imageChallengeShowsTheBackEndsImageAndItsAnswerLogsIn() throws Exception
	{
		// User "img" gets an image challenge; the image arrives as the icon of the dialog's
		// JLabel, and 180 is its width in pixels.
		fixture.login("user", "img", "password", "img123");
		JOptionPane pane= waitForDialog("characters shown in the image");
		ImageIcon image= (ImageIcon)ClientFixture.find(pane, JLabel.class, null).getIcon();
		assertEquals(180, image.getIconWidth());
		answer(pane, "K7QX2", true);
		waitFor(ClientFixture::mainWindowShows);
	}

	@Test
	public void temporarySecurityCodeLogsIn() throws Exception
	{
		fixture.login("user", "code", "password", "code123");
		answer(waitForDialog("temporary security code"), "493817", true);
		waitFor(ClientFixture::mainWindowShows);
	}

	@Test
	public void wrongOrEmptyAnswersAreRefusedAndCancelEndsTheLogin() throws Exception
	{
		// Each row holds the user, the password, the answer, and whether the answer is confirmed;
		// the third row passes false, so that login ends without a code being accepted.
		String[][] cases= { { "img", "img123", "WRONG", "true" }, { "img", "img123", "", "true" }, { "code", "code123", "1", "false" } };
		for(String[] login : cases)
		{
			fixture.login("user", login[0], "password", login[1]);
			// The dialog is found by part of its text, "image" for the img user and "security
			// code" for the code user.
			answer(waitForDialog(login[0].equals("img") ? "image" : "security code"), login[2], Boolean.parseBoolean(login[3]));
			JOptionPane failed= waitForDialog("Login failed");
			// No main frame exists, so no refused or cancelled answer completed a login.
			assertNull(ClientContext.getMainFrame());
			// Dismissing the failure dialog clears the screen for the next row's login.
			answer(failed, null, true);
		}
	}

	/** A token mode asks for the user's code whatever the password: none for demo, 493817 for code. */
	@Test
	public void tokenModeChecksTheCode() throws Exception
	{
		// Restarts the back end with a token-mode auth.config, so every login below is asked for a
		// code and the password value does not matter.
		fixture.startBackend("auth.version", "1", "auth.config", "" + 0x100);
		// Only the password is overridden, so the default user logs in; per the comment above it
		// has no code, and "1" is refused.
		fixture.login("password", "nonsense");
		answer(waitForDialog("temporary security code"), "1", true);
		answer(waitForDialog("Login failed"), null, true);
		fixture.login("user", "code", "password", "nonsense");
		answer(waitForDialog("temporary security code"), "493817", true);
		waitFor(ClientFixture::mainWindowShows);
	}

	@Test
	public void versionOneLogsInWithTheExpiryWarningAndAnUnansweredLoginTimesOut() throws Exception
	{
		// Three days left are warned of as 4 day(s), because days left are rounded down and then
		// one is added (3 + 1 = 4).
		fixture.startBackend("password.expiry.days", "3");
		fixture.login();
		waitForDialog("Your password expires in 4 day(s)");
		waitFor(ClientFixture::mainWindowShows);

		// User "mute" never answers, and the short auth.timeout ends the wait with a dialog
		// instead of a main window.
		fixture.login("user", "mute", "password", "mute123", "auth.timeout", "1500");
		waitForDialog("did not answer the login in time");
		assertFalse(mainWindowShows());
	}

	/**
	 * Packets that the handlers built by handler() send, in call order; index 0 is the first
	 * handleAuthStartMessage call of a test.
	 */
	private final List<byte[]> m_sent= new ArrayList<byte[]>();

	/**
	 * The settings file does not exist, so the login settings carry only the user alice and the
	 * given password; the host supplies nothing else, as getSettings and getSessionContext return
	 * null.
	 */
	private AuthProtocolHandler handler(String password) throws Exception
	{
		Settings settings= new Settings(new File("no-such-settings.properties"));
		settings.set("user", "alice");
		settings.set("password", password);
		LoginSettings login= new LoginSettings(settings.getConnectionSettings());
		return new AuthProtocolHandler(new AuthHost() {
			public void send(byte[] packet) { m_sent.add(packet); }
			public void onAuthenticationCompleted() { }
			public AuthSettings getSettings() { return null; }
			public LoginSettings getLoginSettings() { return login; }
			public TokenType getInitialTokenType() { return TokenType.NONE; }
			public AuthContext getSessionContext() { return null; }
		});
	}

	/** Config 0x841: password 1, soft token 4, token 8; config 0x800: token only, so no password proof. */
	@Test
	public void versionOneQueryCarriesEachModeAndAPasswordProofOnlyInPasswordMode() throws Exception
	{
		// Each call appends one query to m_sent: the first for config 0x841, the second for the
		// token-only 0x800.
		handler("secret").handleAuthStartMessage("1", "1;" + 0x841, new AuthContext("test", 60000, null));
		handler("secret").handleAuthStartMessage("1", "1;" + 0x800, new AuthContext("test", 60000, null));
		// The first 8 bytes of the packet come before the class id and are skipped here.
		ByteBuffer query= ByteBuffer.wrap(m_sent.get(0), 8, m_sent.get(0).length - 8);
		assertEquals(AuthQuery.CLASS_ID, query.getInt());
		// After the class id the first int is 1 in both queries; the next three are the password
		// (1), token (8) and soft token (4) bits of the config, each 0 when the config lacks it,
		// as the 0x800 query below shows.
		assertArrayEquals(new int[] { 1, 1, 8, 4 }, new int[] { query.getInt(), query.getInt(), query.getInt(), query.getInt() });
		// The session id is kept because it salts the password proof checked below.
		String sessionId= PacketCodec.getString(query);
		assertEquals("alice", PacketCodec.getString(query));
		// Two more strings are read only to reach the proof.
		PacketCodec.getString(query);
		PacketCodec.getString(query);
		// The expected proof is MD5 of (MD5 of the password XOR MD5 of the session id), byte by
		// byte over the 16 digest bytes.
		MessageDigest md5= MessageDigest.getInstance("MD5");
		byte[] password= md5.digest("secret".getBytes(StandardCharsets.UTF_8));
		byte[] salt= md5.digest(sessionId.getBytes(StandardCharsets.UTF_8));
		for(int i= 0; i < 16; i++)
			password[i]^= salt[i];
		assertArrayEquals(md5.digest(password), PacketCodec.getBytes(query));

		// This skips 12 bytes: the 8 bytes before the class id plus the 4-byte class id itself.
		ByteBuffer tokenOnly= ByteBuffer.wrap(m_sent.get(1), 12, m_sent.get(1).length - 12);
		assertArrayEquals(new int[] { 1, 0, 8, 0 }, new int[] { tokenOnly.getInt(), tokenOnly.getInt(), tokenOnly.getInt(), tokenOnly.getInt() });
		for(int i= 0; i < 4; i++)
			PacketCodec.getString(tokenOnly);
		// In token-only mode the proof field is still present but empty.
		assertEquals(0, PacketCodec.getBytes(tokenOnly).length);
	}

	/** Days left are rounded down plus one: 13.5 days warn of 14, 14 days (15) do not, none left says expired. */
	@Test
	public void expiryIsWarnedOfWithinFourteenDays() throws Exception
	{
		// One day in milliseconds, 86,400,000; the expiry field of the start message is given in
		// milliseconds.
		long day= 86400000L;
		// 13.5 days gives 13 + 1 = 14 and is warned of; exactly 14 days gives 15 and is not; 0
		// gives the expired text.
		String[][] cases= { { Long.toString(13 * day + day / 2), "expires in 14 day(s)" }, { Long.toString(14 * day), null }, { "0", "has expired" } };
		for(String[] expiry : cases)
		{
			handler("secret").handleAuthStartMessage("1", "1;1;" + expiry[0], new AuthContext("test", 60000, null));
			// Running an empty task on the event thread lets any dialog the handler queued show
			// before the check.
			SwingUtilities.invokeAndWait(() -> { });
			if(expiry[1] == null)
			{
				assertNull(findDialog("Your password"));
				continue;
			}
			JOptionPane pane= waitForDialog(expiry[1]);
			answer(pane, null, true);
			// Waiting for the dialog to close keeps the next case from finding this case's dialog.
			waitFor(() -> findDialog(expiry[1]) == null);
		}
	}
}
