package trader.configuration.data;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import feature.configure.ConfigPage;

import ji18n.Language;

/**
 * A page of the settings dialog for a configuration: controls on top, more below, and, where asked, an Apply button
 * that saves an editing page's controls into the configuration.
 */
public class SettingsPage extends ConfigPage
{
	private final SettingsContext m_context;
	private final JPanel m_topPanel= new JPanel();
	private final JPanel m_bottomPanel= new JPanel();

	public SettingsPage(TraderConfig config, boolean withApply)
	{
		super(config.getSettingsPath());
		m_context= new SettingsContext(config);
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		m_topPanel.setLayout(new BoxLayout(m_topPanel, BoxLayout.Y_AXIS));
		m_bottomPanel.setLayout(new BoxLayout(m_bottomPanel, BoxLayout.Y_AXIS));
		JPanel panels= new JPanel(new BorderLayout());
		panels.add(m_topPanel, BorderLayout.NORTH);
		panels.add(m_bottomPanel, BorderLayout.CENTER);
		add(panels, BorderLayout.CENTER);
		if(withApply && this instanceof SettingsEditor)
		{
			JButton apply= new JButton(Language.get("Apply"));
			apply.setName("apply");
			apply.addActionListener(e -> ((SettingsEditor) this).save(m_context));
			JPanel buttons= new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(apply);
			add(buttons, BorderLayout.SOUTH);
		}
	}

	public JPanel getTopPanel()
	{
		return m_topPanel;
	}

	public JPanel getBottomPanel()
	{
		return m_bottomPanel;
	}

	/** An editing page loads its controls from the configuration. */
	@Override
	public void load()
	{
		if(this instanceof SettingsEditor)
			((SettingsEditor) this).load(m_context);
	}
}
