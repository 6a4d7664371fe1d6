package trader.common.tag;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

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

	/** A radio button labelled with the text. */
	default JRadioButton createRadioButton()
	{
		return new JRadioButton(text());
	}

	/** The text as a description under a control: a smaller label. */
	default JComponent createDescription()
	{
		JLabel label= new JLabel(text());
		label.setFont(label.getFont().deriveFont(label.getFont().getSize2D() - 1));
		return label;
	}

	/** A button labelled with the text. */
	default JButton createButton()
	{
		return new JButton(text());
	}
}
