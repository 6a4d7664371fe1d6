package trader.common.tag;

import javax.swing.JButton;

import ji18n.Language;

/**
 * A button whose text is the language bundle's text of its key.
 */
public class TagButton extends JButton
{
	public TagButton(String key)
	{
		super(Language.get(key));
		setName(key);
	}
}
