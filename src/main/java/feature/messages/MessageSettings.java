package feature.messages;

import belvalio.Settings;

import jclient.ClientContext;

/**
 * The questions the user can stop being asked, and the answer then taken (0 the first choice): settings keys
 * message.<name>.enabled and message.<name>.choice.
 */
public enum MessageSettings
{
	INDEX_ARB_TRADE;

	private Settings settings()
	{
		return ClientContext.getInstance().getSettings();
	}

	public boolean isEnabled()
	{
		return settings().getBoolean("message." + name() + ".enabled", true);
	}

	public void setEnabled(boolean enabled)
	{
		settings().set("message." + name() + ".enabled", Boolean.toString(enabled));
	}

	public int getDefaultChoice()
	{
		return settings().getInt("message." + name() + ".choice", 0);
	}

	public void setDefaultChoice(int choice)
	{
		settings().set("message." + name() + ".choice", Integer.toString(choice));
	}
}
