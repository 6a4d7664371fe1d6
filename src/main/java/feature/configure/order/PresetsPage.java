package feature.configure.order;

import java.awt.BorderLayout;

import belvalio.OrderDefaults;

import feature.configure.ConfigPage;
import feature.configure.plugins.generic.ConfigKeys;

/**
 * The order presets of one security type as a page of the settings dialog (Presets/STK, ...).
 */
public class PresetsPage extends ConfigPage
{
	private final String m_secType;
	private final OrderPanel m_panel;

	public PresetsPage(String secType, OrderDefaults defaults)
	{
		super(ConfigKeys.PRESETS + "/" + secType);
		m_secType= secType;
		m_panel= new OrderPanel(defaults);
		setLayout(new BorderLayout());
		add(m_panel, BorderLayout.CENTER);
	}

	@Override
	public void load()
	{
		m_panel.selectSecType(m_secType);
	}
}
