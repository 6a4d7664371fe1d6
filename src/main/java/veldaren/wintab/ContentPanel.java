package veldaren.wintab;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The area of a tab that shows what its content holds.
 */
public class ContentPanel extends JPanel
{
	public ContentPanel(WintabContent owner)
	{
		super(new BorderLayout());
		setName(owner.getClass().getSimpleName() + ".content");
		setOpaque(false);
	}
}
