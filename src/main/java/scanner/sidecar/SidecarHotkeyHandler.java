/*
 * Binds each order hotkey to a sidecar table: for every keystroke and side in the hotkey map, it
 * puts a named entry in the table's input map and an action under that name. The action creates
 * one order of that side for each selected row's contract.
 */
package scanner.sidecar;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import jclient.ClientContext;
import jclient.TableRow;

import scanner.ScannerWindowContext;

import trader.common.hotkey.HotkeyBinding;
import trader.order.OrderHotkeys;

/**
 * The order hotkeys of a sidecar table: each creates an order of its side for every selected row.
 */
class SidecarHotkeyHandler implements HotkeyBinding
{
	SidecarHotkeyHandler(SidecarScannerPanel2 panel, ScannerWindowContext context, OrderHotkeys hotkeys, SidecarScannerPanel2 tabable)
	{
		for (Map.Entry<javax.swing.KeyStroke, Character> entry : hotkeys.getSides().entrySet())
		{
			// Copied into a final local per entry, so each action keeps its own side.
			final char side= entry.getValue().charValue();
			String name= "order." + side;
			// WHEN_FOCUSED means the keys act only while this table has the focus.
			tabable.getTable().getInputMap(JComponent.WHEN_FOCUSED).put(entry.getKey(), name);
			tabable.getTable().getActionMap().put(name, new AbstractAction(name)
			{
				public void actionPerformed(ActionEvent e)
				{
					for (TableRow row : tabable.getTable().getSelectedRowObjects())
						ClientContext.getInstance().getOrderManager().createOrder(row.getValueHandle(), side);
				}
			});
		}
	}
}
