/*
 * Shows non-modal information dialogs over the main frame: one listing the titles of the visible
 * frames, one listing the lines of the new-features text. Both go through show, which with
 * onlyOnce checks a per-key seen flag in the settings and always sets it.
 */
package jclient;

import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import ji18n.Language;

import belvalio.Settings;

/**
 * The information dialogs: the windows used last, and the new features. Each is shown once unless asked for
 * again (onlyOnce false); the settings remember that it was seen.
 */
public class Dialogs
{
	private final Settings m_settings;

	public Dialogs(Settings settings)
	{
		m_settings= settings;
	}

	public void showLastUsedDialog(boolean onlyOnce)
	{
		List<String> titles= new ArrayList<String>();
		for(Window window : Window.getWindows())
		{
			if(window.isVisible() && window instanceof Frame)
				titles.add(((Frame) window).getTitle());
		}
		show("lastUsed", Language.get("Last_used_title"), titles, onlyOnce);
	}

	public void showNewFeaturesDialog(boolean onlyOnce)
	{
		List<String> lines= new ArrayList<String>();
		// The translated text holds its lines separated by '|', escaped because split takes a
		// regex; "A|B" gives two list lines.
		for(String line : Language.get("New_features_text").split("\\|"))
			lines.add(line);
		show("newFeatures", Language.get("New_features_title"), lines, onlyOnce);
	}

	private void show(String key, String title, List<String> lines, boolean onlyOnce)
	{
		// With onlyOnce false the flag is ignored but still set, so a later onlyOnce call for the
		// same key shows nothing.
		if(onlyOnce && m_settings.getBoolean("dialog." + key + ".seen", false))
			return;
		m_settings.set("dialog." + key + ".seen", "true");
		JDialog dialog= new JDialog(ClientContext.getMainFrame(), title, false);
		dialog.setName(key);
		dialog.getContentPane().add(new JScrollPane(new JList(lines.toArray())));
		dialog.setSize(360, 240);
		dialog.setLocationRelativeTo(ClientContext.getMainFrame());
		dialog.setVisible(true);
	}
}
