package pelbetec;

import java.awt.event.MouseEvent;

import javax.swing.KeyStroke;

import belvalio.Settings;

/**
 * The hotkeys of a window kind, from the settings (hotkey.<prefix>.<name>): keys that start actions, and the actions
 * (by number) of a click on a field of the window: 4 puts the bid into the order, 5 the ask, 14 the position.
 */
public class HotkeyMgr
{
	private final Settings m_settings;
	private final String m_prefix;

	public HotkeyMgr(Settings settings, String prefix)
	{
		m_settings= settings;
		m_prefix= prefix;
	}

	/** The key stroke of the action; null when it has none. */
	public KeyStroke getKeyStroke(String action, String defaultStroke)
	{
		return KeyStroke.getKeyStroke(m_settings.get("hotkey." + m_prefix + "." + action, defaultStroke));
	}

	/** The action of a click on the field (a double click by default): bid 4, ask 5 and position 14 unless set; 0 for none. */
	public int getAction(String field, MouseEvent event)
	{
		int clicks= m_settings.getInt("hotkey." + m_prefix + ".clicks", 2);
		int action= "bid".equals(field) ? 4 : "ask".equals(field) ? 5 : "position".equals(field) ? 14 : 0;
		return event.getClickCount() == clicks ? m_settings.getInt("hotkey." + m_prefix + "." + field, action) : 0;
	}
}
