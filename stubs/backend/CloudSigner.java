// Stand-in for the broker back-end: signs the cloud store requests of its clients ('U' messages) with the store's secret.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A request (35=U, 6383=id, 6384=string to sign) is answered with 35=U, 6383=id, 6385=0 and 6384=the Base64 HMAC-SHA1 of
 * the string under cloud.secret. It is refused (6385=1, 6384=reason) when no secret is set, or when the path on the
 * string's last line is not in a bucket of cloud.access.key ("/kind-key/...").
 */
class CloudSigner
{
	private static final String SOH= BackendSession.SOH;

	private final String m_accessKey;
	private final String m_secret;

	CloudSigner(String accessKey, String secret)
	{
		m_accessKey= accessKey;
		m_secret= secret;
	}

	void onSignRequest(BackendSession session, Map<String, String> message) throws IOException
	{
		String id= message.get("6383");
		String toSign= message.getOrDefault("6384", "");
		String path= toSign.substring(toSign.lastIndexOf('\n') + 1);
		String[] segments= path.split("/");
		String reason= null;
		if(m_secret.isEmpty())
			reason= "Cloud store not configured";
		else if(segments.length < 3 || !segments[1].endsWith("-" + m_accessKey.toLowerCase()))
			reason= "Access denied to " + path;
		if(reason != null)
		{
			System.out.println("Back-end stand-in: refused to sign " + path + ": " + reason);
			session.send("35=U" + SOH + "6040=58" + SOH + "6383=" + id + SOH + "6385=1" + SOH + "6384=" + reason + SOH);
			return;
		}
		session.send("35=U" + SOH + "6040=58" + SOH + "6383=" + id + SOH + "6385=0" + SOH + "6384=" + sign(m_secret, toSign) + SOH);
	}

	static String sign(String secret, String toSign)
	{
		try
		{
			Mac mac= Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
		}
		catch(GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
