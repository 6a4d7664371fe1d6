/*
 * Shows one check box that writes to the shared attached-order settings on every click, while load
 * copies the settings' current state back into the box.
 */
package feature.configure.plugins.generic;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;

import belvalio.AttachedOrderSettings;

import feature.configure.ConfigPage;

/**
 * The settings page of the attached orders: whether new orders get them.
 */
public class AttachedOrdersPage extends ConfigPage
{
	private final AttachedOrderSettings m_settings;
	private final JCheckBox m_enabled= new JCheckBox("Attach orders to new orders");

	public AttachedOrdersPage(AttachedOrderSettings settings)
	{
		super(GenericPluginKeys.ATTACHED_ORDERS + "/Settings");
		m_settings= settings;
		setLayout(new FlowLayout(FlowLayout.LEFT));
		m_enabled.setName("attachedOrdersEnabled");
		// The settings object changes at the moment the box is clicked.
		m_enabled.addActionListener(e -> m_settings.setEnabled(m_enabled.isSelected()));
		add(m_enabled);
	}

	@Override
	public void load()
	{
		// setSelected fires no action event, so loading the box does not write the value back into
		// the settings.
		m_enabled.setSelected(m_settings.isEnabled());
	}
}
