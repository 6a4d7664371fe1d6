package veldaren;

import javax.swing.JMenu;

import ji18n.Language;

/**
 * A menu titled by its language key.
 */
public class TwsMenu extends JMenu
{
	public TwsMenu(String key)
	{
		super(Language.get(key));
		setName(key);
	}
}
