// Stand-in for the broker back-end: one client connection, speaking the program's framed auth packets and tag=value text.
package backend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

class BackendSession implements Runnable
{
	static final String SOH= "\u0001";
	private static final int AUTH_REQUEST= 1690;
	private static final int AUTH_CHALLENGE= 1691;
	private static final int CHALLENGE_ANSWER= 1692;
	private static final int AUTH_RESULT= 1693;

	private final BackendServer m_server;
	private final Socket m_socket;
	private final DataOutputStream m_out;
	private final Map<String, String> m_subscriptions= new LinkedHashMap<String, String>();
	private String m_user;
	private byte[] m_challenge;
	private int m_challengeId;
	private volatile boolean m_authenticated;

	BackendSession(BackendServer server, Socket socket) throws IOException
	{
		m_server= server;
		m_socket= socket;
		m_out= new DataOutputStream(socket.getOutputStream());
	}

	@Override
	public void run()
	{
		try
		{
			DataInputStream in= new DataInputStream(m_socket.getInputStream());
			send("35=NS_AUTH_START" + SOH + "6100=0" + SOH + "6101=0" + SOH);
			while(true)
			{
				byte[] header= new byte[8];
				in.readFully(header);
				if(header[0] != '#' || header[1] != '%' || header[2] != '#' || header[3] != '%')
					throw new IOException("bad frame header");
				byte[] payload= new byte[ByteBuffer.wrap(header, 4, 4).getInt()];
				in.readFully(payload);
				if(m_authenticated)
					onText(parse(new String(payload, StandardCharsets.UTF_8)));
				else
					onAuthPacket(ByteBuffer.wrap(payload));
			}
		}
		catch(IOException e)
		{
			close();
		}
	}

	void close()
	{
		m_server.remove(this);
		try
		{
			m_socket.close();
		}
		catch(IOException ignored)
		{
		}
	}

	/** Packet bodies: ints big-endian, strings and byte arrays as a 4-byte length and the bytes. */
	private void onAuthPacket(ByteBuffer packet) throws IOException
	{
		int classId= packet.getInt();
		if(classId == AUTH_REQUEST)
		{
			m_user= new String(bytes(packet), StandardCharsets.UTF_8);
			m_challenge= new byte[16];
			new SecureRandom().nextBytes(m_challenge);
			m_challengeId++;
			ByteBuffer body= ByteBuffer.allocate(12 + m_challenge.length);
			body.putInt(AUTH_CHALLENGE).putInt(m_challengeId).putInt(m_challenge.length).put(m_challenge);
			sendFrame(body.array());
		}
		else if(classId == CHALLENGE_ANSWER && m_challenge != null)
		{
			byte[] answer= bytes(packet);
			boolean success= packet.getInt() == m_challengeId && m_server.getUser().equals(m_user) && Arrays.equals(answer, expectedAnswer());
			byte[] text= (success ? "Login accepted" : "Invalid user name or password").getBytes(StandardCharsets.UTF_8);
			ByteBuffer body= ByteBuffer.allocate(12 + text.length);
			body.putInt(AUTH_RESULT).putInt(success ? 1 : 0).putInt(text.length).put(text);
			sendFrame(body.array());
			m_authenticated= success;
			System.out.println("Back-end stand-in: login of " + m_user + (success ? " accepted" : " refused"));
		}
	}

	/** MD5(MD5(password) XOR challenge). */
	private byte[] expectedAnswer()
	{
		try
		{
			MessageDigest md5= MessageDigest.getInstance("MD5");
			byte[] digest= md5.digest(m_server.getPassword().getBytes());
			byte[] xor= new byte[16];
			for(int i= 0; i < 16; i++)
				xor[i]= (byte)(m_challenge[i] ^ digest[i]);
			return md5.digest(xor);
		}
		catch(NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static byte[] bytes(ByteBuffer packet)
	{
		byte[] bytes= new byte[packet.getInt()];
		packet.get(bytes);
		return bytes;
	}

	private static Map<String, String> parse(String text)
	{
		Map<String, String> fields= new LinkedHashMap<String, String>();
		for(String field : text.split(SOH))
		{
			int eq= field.indexOf('=');
			if(eq > 0)
				fields.put(field.substring(0, eq), field.substring(eq + 1));
		}
		return fields;
	}

	private void onText(Map<String, String> message) throws IOException
	{
		BackendServer.Handler handler= m_server.handlerFor(message.get("35"));
		if(handler != null)
			handler.handle(this, message);
	}

	void subscribe(String tag, Instrument instrument)
	{
		synchronized(m_subscriptions)
		{
			m_subscriptions.put(tag, instrument.symbol);
		}
		sendQuotes(instrument);
	}

	/** Bid and ask one tick either side of the walk's price, last at it, and the close. */
	void sendQuotes(Instrument instrument)
	{
		try
		{
			synchronized(m_subscriptions)
			{
				for(Map.Entry<String, String> entry : m_subscriptions.entrySet())
				{
					if(entry.getValue().equals(instrument.symbol))
						send("35=W" + SOH + "262=" + entry.getKey() + SOH + "132=" + instrument.price().subtract(instrument.minTick).toPlainString() + SOH
							+ "133=" + instrument.price().add(instrument.minTick).toPlainString() + SOH + "31=" + instrument.price().toPlainString() + SOH
							+ "140=" + instrument.close.toPlainString() + SOH);
				}
			}
		}
		catch(IOException e)
		{
			close();
		}
	}

	void send(String text) throws IOException
	{
		sendFrame(text.getBytes(StandardCharsets.UTF_8));
	}

	private synchronized void sendFrame(byte[] payload) throws IOException
	{
		m_out.write(new byte[] { '#', '%', '#', '%' });
		m_out.writeInt(payload.length);
		m_out.write(payload);
		m_out.flush();
	}
}
