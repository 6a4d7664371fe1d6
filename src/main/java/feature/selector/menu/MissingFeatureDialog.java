package feature.selector.menu;

import java.awt.Component;
import java.util.Set;

import javax.swing.JOptionPane;

import feature.selector.SelectorLevel;

import ji18n.Language;

/**
 * Tells the user that the features of some levels are not part of the subscription.
 */
public class MissingFeatureDialog
{
	public static void show(Set<SelectorLevel> levels, Component parent)
	{
		StringBuilder text= new StringBuilder(Language.get("Missing_Feature_Text"));
		for(SelectorLevel level : levels)
			text.append("\n - ").append(level);
		JOptionPane.showMessageDialog(parent, text.toString(), Language.get("Missing_Feature"), JOptionPane.WARNING_MESSAGE);
	}
}
