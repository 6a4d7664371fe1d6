package veldaren.table.sparse;

import jclient.TableRow;

import pelbetec.HotkeyEvent;

/**
 * Hears the hotkeys used on a row of a sparse table, or on its header (no row).
 */
public interface RowHotkeyListener
{
	void hotkeyPressed(TableRow row, HotkeyEvent event);
}
