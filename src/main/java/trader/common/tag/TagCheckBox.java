package trader.common.tag;

import javax.swing.JCheckBox;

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
}
