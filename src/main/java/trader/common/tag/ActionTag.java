package trader.common.tag;

import javax.swing.JButton;
import javax.swing.JCheckBox;

/**
 * A tag that carries its own text: a label, a caption or a message with {0} places.
 */
public interface ActionTag
{
	String text();

	String format(Object... args);

	/** The text followed by the suffix, as labels show it: "Name:". */
	default String getTextWith(String suffix)
	{
		return text() + suffix;
	}

	/** The text between the prefix and the suffix: " (note)". */
	default String wrapped(String prefix, String suffix)
	{
		return prefix + text() + suffix;
	}

	/** A check box labelled with the text. */
	default JCheckBox createCheckBox()
	{
		return new JCheckBox(text());
	}

	/** A button labelled with the text. */
	default JButton createButton()
	{
		return new JButton(text());
	}
}
