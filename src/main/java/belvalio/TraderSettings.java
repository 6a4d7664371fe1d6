package belvalio;

import trader.permticket.PersistentOrderTicketConfig;

/**
 * The trading windows' own settings, such as the order ticket's.
 */
public class TraderSettings
{
	private final PersistentOrderTicketConfig m_ticketConfig;

	public TraderSettings(Settings settings)
	{
		m_ticketConfig= new PersistentOrderTicketConfig(settings);
	}

	public PersistentOrderTicketConfig getPersistentOrderTicketConfig()
	{
		return m_ticketConfig;
	}
}
