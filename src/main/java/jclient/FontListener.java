package jclient;

import java.awt.Font;

/**
 * Told when the program's font changes.
 */
public interface FontListener
{
	void onFontChanged(Font newFont, Font oldFont);
}
