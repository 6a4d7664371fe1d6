package trader.configuration.data;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jclient.ApplicationMode;

import belvalio.IContentProvider;

import ji18n.Language;

import jutils.Logger;

import trader.action.ActionException;
import trader.common.tag.ActionTag;

/**
 * A page of the settings dialog named by its tag, whose content is made the first time it is shown: shown, the content
 * takes the settings; Apply stores them, and a failure to store is shown.
 */
public abstract class ConfigPage extends feature.configure.ConfigPage
{
	private final ApplicationMode m_mode;
	private JComponent m_content;

	protected ConfigPage(ActionTag tag, ApplicationMode mode)
	{
		super(tag.text());
		m_mode= mode;
		setLayout(new BorderLayout());
		JButton apply= new JButton(Language.get("Apply"));
		apply.setName("apply");
		apply.addActionListener(e -> store());
		JPanel buttons= new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(apply);
		add(buttons, BorderLayout.SOUTH);
	}

	/** Makes the content for the contents of the window it configures; the settings dialog has none. */
	public abstract JComponent createContent(IContentProvider provider);

	public abstract void onActivate(JComponent content);

	public abstract void onDeactivate(JComponent content) throws ActionException;

	public abstract void onRelease(JComponent content);

	@Override
	public void load()
	{
		if(m_content == null)
		{
			m_content= createContent(null);
			add(m_content, BorderLayout.CENTER);
		}
		onActivate(m_content);
	}

	private void store()
	{
		try
		{
			onDeactivate(m_content);
		}
		catch(ActionException e)
		{
			Logger.warning(m_mode + " settings " + getPath() + " not stored: " + e.getMessage());
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}
}
