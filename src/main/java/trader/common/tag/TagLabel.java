package trader.common.tag;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import ji18n.Language;

/**
 * A centred label whose text is the language bundle's text of its key.
 */
public class TagLabel extends JLabel
{
	public TagLabel(String key)
	{
		super(Language.get(key), SwingConstants.CENTER);
		setName(key);
	}
}
