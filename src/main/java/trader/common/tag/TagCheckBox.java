package trader.common.tag;

import javax.swing.JCheckBox;

import ji18n.Language;

/**
 * A check box labelled with the tag's text.
 */
public class TagCheckBox extends JCheckBox
{
	public TagCheckBox(ActionTag tag)
	{
		super(tag.text());
		setName(tag.toString());
	}

	/** A check box labelled with the text of the language key. */
	public TagCheckBox(String key)
	{
		super(Language.get(key));
		setName(key);
	}
}
