package veldaren.wintab;

import java.awt.FlowLayout;

import javax.swing.JPanel;

import belvalio.AbstractContent;

/**
 * The settings of one tab, as its saved content holds them.
 */
public class ConfigPanel extends JPanel
{
	public ConfigPanel(WintabContent owner)
	{
		super(new FlowLayout(FlowLayout.LEFT));
		setName(owner.getClass().getSimpleName() + ".config");
	}

	/** Takes the saved content back: the content returns to its saved state. */
	public void load(AbstractContent content)
	{
		content.reset();
	}
}
