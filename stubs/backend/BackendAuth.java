// Stand-in for the broker back-end: the login of one connection, version 0 (challenge) or version 1 (XYZ messages,
// with the password expiry and, for users marked for it, a second factor: an image challenge or a temporary security code).
package backend;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Runs the login of one connection before any text message is served: the session sends
 * startMessage, then passes each framed binary packet to onPacket until m_authenticated is set.
 * With version 0, an auth request gets a fresh random 16-byte challenge with an incremented id.
 * The answer passes only if the id matches and the bytes equal MD5 of the XOR of MD5(password) and
 * the challenge. With version 1, the query's proof is checked the same way against MD5 of the
 * session id whenever the low four config bits are set; an unknown user always fails. Then a token
 * bit in mask 0xFF0, or the user's factor setting, sends an image or hex-code challenge. Its one
 * expected answer is kept in m_expected, cleared by the first reply, and compared ignoring case
 * for images. A user marked silent gets no reply.
 */
class BackendAuth
{
	private static final String SOH= BackendSession.SOH;
	private static final long MILLIS_PER_DAY= 86400000L;
	private static final int AUTH_REQUEST= 1690;
	private static final int AUTH_CHALLENGE= 1691;
	private static final int CHALLENGE_ANSWER= 1692;
	private static final int AUTH_RESULT= 1693;
	private static final int AUTH_QUERY= 1700;
	private static final int IMAGE_SESSION= 1701;
	private static final int CODE_SESSION= 1702;
	private static final int AUTH_REPLY= 1703;

	private final BackendServer m_server;
	private final BackendSession m_session;
	private final SecureRandom m_random= new SecureRandom();
	private final int m_version;
	private String m_user;
	private byte[] m_challenge;
	private int m_challengeId;
	private String m_sessionId;
	private String m_expected;
	private volatile boolean m_authenticated;

	BackendAuth(BackendServer server, BackendSession session)
	{
		m_server= server;
		m_session= session;
		m_version= Integer.parseInt(server.setting("auth.version", "0"));
	}

	boolean isAuthenticated()
	{
		return m_authenticated;
	}

	/** NS_AUTH_START: the auth mode (6100) and "version;config;ms to password expiry" (6101); over the relay, its session (6102). */
	String startMessage(String ccpSessionId)
	{
		String start= "0";
		if(m_version == 1)
		{
			start= "1;" + m_server.setting("auth.config", "1");
			String days= m_server.setting("password.expiry.days", "");
			if(!days.isEmpty())
				start+= ";" + (long)(Double.parseDouble(days) * MILLIS_PER_DAY);
		}
		return "35=NS_AUTH_START" + SOH + "6100=" + m_server.setting("auth.mode", m_version == 1 ? "1" : "0") + SOH + "6101=" + start + SOH
			+ (ccpSessionId == null ? "" : "6102=" + ccpSessionId + SOH);
	}

	/** Packet bodies: ints big-endian, strings and byte arrays as a 4-byte length and the bytes. */
	void onPacket(ByteBuffer packet) throws IOException
	{
		int classId= packet.getInt();
		if(classId == AUTH_REQUEST)
			onRequest(new String(bytes(packet), StandardCharsets.UTF_8));
		else if(classId == CHALLENGE_ANSWER && m_challenge != null)
		{
			byte[] answer= bytes(packet);
			String password= password();
			boolean success= packet.getInt() == m_challengeId && password != null && Arrays.equals(answer, md5(xor(md5(password.getBytes()), m_challenge)));
			byte[] text= (success ? "Login accepted" : "Invalid user name or password").getBytes(StandardCharsets.UTF_8);
			ByteBuffer body= ByteBuffer.allocate(12 + text.length);
			body.putInt(AUTH_RESULT).putInt(success ? 1 : 0).putInt(text.length).put(text);
			m_session.sendFrame(body.array());
			finish(success, "Invalid user name or password");
		}
		else if(classId == AUTH_QUERY)
			onQuery(packet);
		else if((classId == IMAGE_SESSION || classId == CODE_SESSION) && m_expected != null)
		{
			int step= packet.getInt();
			String sessionId= string(packet);
			if(classId == IMAGE_SESSION)
				bytes(packet);
			else
				string(packet);
			String response= string(packet);
			String expected= m_expected;
			m_expected= null;
			if(step != 3 || !sessionId.equals(m_sessionId))
				reply(false, "Unexpected answer");
			else if(response.isEmpty())
				reply(false, "No answer given");
			else
				reply(classId == IMAGE_SESSION ? response.equalsIgnoreCase(expected) : response.equals(expected), "Wrong answer");
		}
	}

	private void onRequest(String user) throws IOException
	{
		m_user= user;
		if(isSilent())
			return;
		m_challenge= new byte[16];
		m_random.nextBytes(m_challenge);
		m_challengeId++;
		ByteBuffer body= ByteBuffer.allocate(12 + m_challenge.length);
		body.putInt(AUTH_CHALLENGE).putInt(m_challengeId).putInt(m_challenge.length).put(m_challenge);
		m_session.sendFrame(body.array());
	}

	/** AuthQuery: version, password, token and soft token modes; session id, user, PC, active PC; the password proof. */
	private void onQuery(ByteBuffer packet) throws IOException
	{
		packet.getInt();
		int passwordMode= packet.getInt();
		packet.getInt();
		packet.getInt();
		m_sessionId= string(packet);
		m_user= string(packet);
		string(packet);
		string(packet);
		byte[] proof= bytes(packet);
		if(isSilent())
			return;
		int config= Integer.parseInt(m_server.setting("auth.config", "1"));
		boolean passwordNeeded= (config & 0xF) != 0;
		if(password() == null || passwordNeeded && (passwordMode == 0
			|| !Arrays.equals(proof, md5(xor(md5(password().getBytes(StandardCharsets.UTF_8)), md5(m_sessionId.getBytes(StandardCharsets.UTF_8)))))))
		{
			reply(false, "Invalid user name or password");
			return;
		}
		// a token mode (soft token or token digit) is answered by the user's code
		String factor= (config & 0xFF0) != 0 ? "code" : m_server.setting(m_user + ".factor", "");
		if(factor.equals("image"))
		{
			m_expected= m_server.setting(m_user + ".image", "");
			byte[] image= image(m_expected);
			ByteBuffer body= ByteBuffer.allocate(8 + size(m_sessionId) + 4 + image.length + size(""));
			body.putInt(IMAGE_SESSION).putInt(1);
			putBytes(body, m_sessionId.getBytes(StandardCharsets.UTF_8));
			putBytes(body, image);
			putBytes(body, new byte[0]);
			m_session.sendFrame(body.array());
		}
		else if(factor.equals("code"))
		{
			byte[] challenge= new byte[16];
			m_random.nextBytes(challenge);
			String hex= new BigInteger(1, challenge).toString(16);
			// a user without a code matches no answer
			String code= m_server.setting(m_user + ".code", "");
			m_expected= code.isEmpty() ? "" : securityCodeAnswer(hex, code);
			ByteBuffer body= ByteBuffer.allocate(8 + size(m_sessionId) + size(hex) + size(""));
			body.putInt(CODE_SESSION).putInt(1);
			putBytes(body, m_sessionId.getBytes(StandardCharsets.UTF_8));
			putBytes(body, hex.getBytes(StandardCharsets.UTF_8));
			putBytes(body, new byte[0]);
			m_session.sendFrame(body.array());
		}
		else
			reply(true, "Login accepted");
	}

	private void reply(boolean success, String text) throws IOException
	{
		byte[] bytes= (success ? "Login accepted" : text).getBytes(StandardCharsets.UTF_8);
		ByteBuffer body= ByteBuffer.allocate(12 + bytes.length);
		body.putInt(AUTH_REPLY).putInt(success ? 1 : 0).putInt(bytes.length).put(bytes);
		m_session.sendFrame(body.array());
		finish(success, text);
	}

	private void finish(boolean success, String reason)
	{
		m_authenticated= success;
		System.out.println("Back-end stand-in: login of " + m_user + (success ? " accepted" : " refused: " + reason));
	}

	/** A user marked silent gets no answer to the login. */
	private boolean isSilent()
	{
		return Boolean.parseBoolean(m_server.setting(m_user + ".silent", "false"));
	}

	/** The main user's password, or the one of the user's own key; null for an unknown user. */
	private String password()
	{
		if(m_server.getUser().equals(m_user))
			return m_server.getPassword();
		String password= m_server.setting(m_user + ".password", "");
		return password.isEmpty() ? null : password;
	}

	/** SHA-1 of the challenge and the code, each as a number padded to whole 4-byte words, in hex. */
	static String securityCodeAnswer(String challengeHex, String code)
	{
		try
		{
			MessageDigest sha1= MessageDigest.getInstance("SHA-1");
			sha1.update(pad(new BigInteger(challengeHex, 16).toByteArray()));
			sha1.update(pad(new BigInteger(1, code.getBytes(StandardCharsets.US_ASCII)).toByteArray()));
			return new BigInteger(1, sha1.digest()).toString(16);
		}
		catch(NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static byte[] pad(byte[] bytes)
	{
		int start= bytes.length > 1 && bytes[0] == 0 ? 1 : 0;
		int length= bytes.length - start;
		byte[] padded= new byte[(length + 3) / 4 * 4];
		System.arraycopy(bytes, start, padded, padded.length - length, length);
		return padded;
	}

	/** The text drawn as a PNG image. */
	private static byte[] image(String text) throws IOException
	{
		BufferedImage image= new BufferedImage(180, 50, BufferedImage.TYPE_INT_RGB);
		Graphics2D g= image.createGraphics();
		g.setColor(new Color(230, 230, 210));
		g.fillRect(0, 0, 180, 50);
		g.setColor(Color.DARK_GRAY);
		for(int i= 0; i < 8; i++)
			g.drawLine(i * 25, 0, i * 25 + 30, 50);
		g.setColor(new Color(20, 40, 120));
		g.setFont(new Font(Font.SERIF, Font.BOLD | Font.ITALIC, 30));
		g.drawString(text, 20, 36);
		g.dispose();
		ByteArrayOutputStream out= new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static byte[] md5(byte[] bytes)
	{
		try
		{
			return MessageDigest.getInstance("MD5").digest(bytes);
		}
		catch(NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static byte[] xor(byte[] a, byte[] b)
	{
		byte[] result= new byte[16];
		for(int i= 0; i < 16; i++)
			result[i]= (byte)(a[i] ^ b[i]);
		return result;
	}

	private static int size(String text)
	{
		return 4 + text.getBytes(StandardCharsets.UTF_8).length;
	}

	private static void putBytes(ByteBuffer buffer, byte[] bytes)
	{
		buffer.putInt(bytes.length).put(bytes);
	}

	private static byte[] bytes(ByteBuffer packet)
	{
		byte[] bytes= new byte[packet.getInt()];
		packet.get(bytes);
		return bytes;
	}

	private static String string(ByteBuffer packet)
	{
		return new String(bytes(packet), StandardCharsets.UTF_8);
	}
}
