package trader.common.tag;

import javax.swing.JRadioButton;

import ji18n.Language;

/**
 * A radio button whose text is the language bundle's text of its key.
 */
public class TagRadioButton extends JRadioButton
{
	public TagRadioButton(String key)
	{
		super(Language.get(key));
		setName(key);
	}
}
