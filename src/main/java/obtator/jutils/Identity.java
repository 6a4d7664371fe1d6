package obtator.jutils;

import jclient.ClientContext;

/** Who the program runs as: the user name it logs in with. */
public class Identity
{
	public static String current()
	{
		return ClientContext.getInstance().getSettings().getConnectionSettings().getUserName();
	}
}
