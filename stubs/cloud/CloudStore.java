// Stand-in for the cloud store that keeps the users' settings: an HTTP server that keeps the files in a folder.
package cloud;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Requests are signed like the program's sign requests: the query carries Signature, Expires and AWSAccessKeyId, and the
 * signature is the Base64 HMAC-SHA1, under the secret, of "method\nContent-Md5\nContent-Type\nExpires\npath". A bad or
 * expired signature, or another access key, gets 403. PUT stores the body (200; 400 when it does not match its
 * Content-Md5), GET serves it with its Last-Modified time (200) and DELETE removes it (204); a missing file gets 404.
 */
public class CloudStore
{
	private final Properties m_settings;
	private final Path m_folder;
	private final List<String> m_served= new CopyOnWriteArrayList<String>();
	private HttpServer m_server;

	public CloudStore(Properties settings) throws IOException
	{
		m_settings= settings;
		m_folder= Paths.get(settings.getProperty("folder"));
		Files.createDirectories(m_folder);
	}

	/** Binds the port of the settings (0: a free one) on this machine and returns it. */
	public int start() throws IOException
	{
		m_server= HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(m_settings.getProperty("port"))), 0);
		m_server.createContext("/", this::handle);
		m_server.start();
		System.out.println("Cloud store stand-in listening on port " + m_server.getAddress().getPort() + ", files in " + m_folder);
		return m_server.getAddress().getPort();
	}

	public void stop()
	{
		m_server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			String method= exchange.getRequestMethod();
			String path= exchange.getRequestURI().getRawPath();
			Map<String, String> query= parseQuery(exchange.getRequestURI().getRawQuery());
			String md5= header(exchange, "Content-Md5");
			String toSign= method + "\n" + md5 + "\n" + header(exchange, "Content-Type") + "\n" + query.get("Expires") + "\n" + path;
			if(!m_settings.getProperty("access.key").equals(query.get("AWSAccessKeyId")) || query.get("Expires") == null
				|| Long.parseLong(query.get("Expires")) < System.currentTimeMillis() / 1000 || !sign(toSign).equals(query.get("Signature")))
			{
				System.out.println("Cloud store stand-in: " + method + " " + path + " refused: bad signature");
				reply(exchange, 403, null);
				return;
			}
			Path file= m_folder.resolve(path.substring(1)).normalize();
			if(!file.startsWith(m_folder) || path.split("/").length != 3)
			{
				reply(exchange, 404, null);
				return;
			}
			if(method.equals("PUT"))
			{
				byte[] body;
				try(InputStream in= exchange.getRequestBody())
				{
					body= in.readAllBytes();
				}
				if(!md5.isEmpty() && !md5.equals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(body))))
				{
					reply(exchange, 400, null);
					return;
				}
				Files.createDirectories(file.getParent());
				Files.write(file, body);
				System.out.println("Cloud store stand-in: stored " + path + " (" + body.length + " bytes)");
				reply(exchange, 200, null);
			}
			else if(!Files.isRegularFile(file))
				reply(exchange, 404, null);
			else if(method.equals("GET"))
			{
				SimpleDateFormat format= new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
				format.setTimeZone(TimeZone.getTimeZone("GMT"));
				exchange.getResponseHeaders().set("Last-Modified", format.format(new Date(Files.getLastModifiedTime(file).toMillis())));
				reply(exchange, 200, Files.readAllBytes(file));
			}
			else if(method.equals("DELETE"))
			{
				Files.delete(file);
				System.out.println("Cloud store stand-in: deleted " + path);
				reply(exchange, 204, null);
			}
			else
				reply(exchange, 405, null);
		}
		catch(GeneralSecurityException | RuntimeException e)
		{
			System.err.println("Cloud store stand-in: " + e);
			reply(exchange, 400, null);
		}
	}

	private static String header(HttpExchange exchange, String name)
	{
		String value= exchange.getRequestHeaders().getFirst(name);
		return value == null ? "" : value;
	}

	/** The values are taken as they are written, since the program does not encode its signatures. */
	private static Map<String, String> parseQuery(String query)
	{
		Map<String, String> values= new HashMap<String, String>();
		if(query != null)
		{
			for(String pair : query.split("&"))
			{
				int eq= pair.indexOf('=');
				if(eq > 0)
					values.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return values;
	}

	private String sign(String toSign) throws GeneralSecurityException
	{
		Mac mac= Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(m_settings.getProperty("secret").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		return Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
	}

	/** The requests served so far, each as "method path code". */
	public List<String> served()
	{
		return m_served;
	}

	private void reply(HttpExchange exchange, int code, byte[] body) throws IOException
	{
		if(body == null || code == 204)
			exchange.sendResponseHeaders(code, -1);
		else
		{
			exchange.sendResponseHeaders(code, body.length);
			try(OutputStream out= exchange.getResponseBody())
			{
				out.write(body);
			}
		}
		exchange.close();
		m_served.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + " " + code);
	}

	public static void main(String[] args) throws IOException
	{
		Properties settings= new Properties();
		try(InputStream in= new FileInputStream(args.length > 0 ? args[0] : "stubs/cloud/cloud.properties"))
		{
			settings.load(in);
		}
		new CloudStore(settings).start();
	}
}
