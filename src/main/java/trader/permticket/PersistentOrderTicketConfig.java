package trader.permticket;

import belvalio.Settings;
import belvalio.SettingsStore;

import pelbetec.HotkeyMgr;

import trader.configuration.data.TraderConfig;

/**
 * The order tickets' settings: whether a ticket starts a new order after one is sent (ticket.option), whether its new
 * orders are market orders (ticket.marketMode), whether the settings were taken yet (ticket.initialized), and its
 * hotkeys (hotkey.ticket.*). Changes are flushed to the settings file by the tickets that hear of them.
 */
public class PersistentOrderTicketConfig extends TraderConfig
{
	private final Settings m_settings;
	private final HotkeyMgr m_hotkeys;
	private final SettingsStore m_store;
	private boolean m_modified;

	public PersistentOrderTicketConfig(Settings settings)
	{
		super(settings);
		m_settings= settings;
		m_hotkeys= new HotkeyMgr(settings, "ticket");
		m_store= new SettingsStore(settings);
	}

	public boolean isTicketOption()
	{
		return m_settings.getBoolean("ticket.option", true);
	}

	public void setTicketOption(boolean option)
	{
		set("ticket.option", option);
	}

	public boolean isMarketMode()
	{
		return m_settings.getBoolean("ticket.marketMode", false);
	}

	public void setMarketMode(boolean marketMode)
	{
		set("ticket.marketMode", marketMode);
	}

	public boolean isInitialized()
	{
		return m_settings.getBoolean("ticket.initialized", false);
	}

	public void setInitialized(boolean initialized)
	{
		set("ticket.initialized", initialized);
	}

	public HotkeyMgr getHotkeyMgr()
	{
		return m_hotkeys;
	}

	/** A setting changed since the settings file was last written. */
	public boolean isModified()
	{
		return m_modified;
	}

	public void setModified(boolean modified)
	{
		m_modified= modified;
	}

	public SettingsStore getStore()
	{
		return m_store;
	}

	@Override
	public String getSettingsPath()
	{
		return feature.configure.plugins.generic.ConfigKeys.TICKET_SECTION + "/Settings";
	}

	private void set(String key, boolean value)
	{
		if(m_settings.getBoolean(key, !value) == value)
			return;
		m_settings.set(key, Boolean.toString(value));
		m_modified= true;
	}
}
