package trader.common.tag;

import javax.swing.JLabel;

import ji18n.Language;

/** A label showing the language text of a key. */
public class LocalizedLabel extends JLabel
{
	public LocalizedLabel(String key)
	{
		super(Language.get(key));
	}
}
