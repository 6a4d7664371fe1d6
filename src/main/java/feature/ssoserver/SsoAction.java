package feature.ssoserver;

import java.awt.Desktop;
import java.net.URI;
import java.util.Set;

import jclient.ClientContext;

import jutils.Logger;

/**
 * Opens pages of the web portal with the login's single sign-on: the page asked for by a request.
 */
public class SsoAction
{
	/** Opens the request's page in the browser, or logs it where no browser can be opened. */
	public static final SsoAction HANDLER= new SsoAction();

	/** The market data subscription page, for the permissions the user lacks. */
	public static URI createRequest(Set permissions)
	{
		String base= ClientContext.getInstance().getSettings().get("sso.url", "https://portal.example.com/sso/marketdata");
		return URI.create(base + "?permissions=" + String.join(",", (Set<String>) permissions));
	}

	public void handle(URI request)
	{
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
		{
			try
			{
				Desktop.getDesktop().browse(request);
				return;
			}
			catch (Exception e)
			{
				Logger.logException("Could not open " + request, e);
			}
		}
		Logger.info("Portal page requested: " + request);
	}
}
