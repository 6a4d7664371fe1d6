package trader.common;

import ji18n.Language;

/** The buttons a dialog offers, by the keys of their texts. */
public enum DialogStyle
{
	OK_CANCEL("OK", "Cancel");

	private final String m_okKey;
	private final String m_cancelKey;

	DialogStyle(String okKey, String cancelKey)
	{
		m_okKey= okKey;
		m_cancelKey= cancelKey;
	}

	public String getOkText()
	{
		return Language.get(m_okKey);
	}

	public String getCancelText()
	{
		return Language.get(m_cancelKey);
	}
}
