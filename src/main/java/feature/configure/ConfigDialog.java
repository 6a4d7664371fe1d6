package feature.configure;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * The settings dialog; it shows one page at a time under the page's path.
 */
public class ConfigDialog extends JDialog
{
	private final JLabel m_title= new JLabel();

	public ConfigDialog(Window owner)
	{
		super(owner, "Settings");
		setName("settingsDialog");
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		getContentPane().add(m_title, BorderLayout.NORTH);
	}

	/** Shows the page, with the settings it holds now. */
	public void open(ConfigPage page)
	{
		BorderLayout layout= (BorderLayout) getContentPane().getLayout();
		if(layout.getLayoutComponent(BorderLayout.CENTER) != null)
			getContentPane().remove(layout.getLayoutComponent(BorderLayout.CENTER));
		m_title.setText(page.getPath());
		page.load();
		getContentPane().add(page, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
