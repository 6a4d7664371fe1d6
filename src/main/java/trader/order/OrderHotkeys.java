package trader.order;

import java.awt.event.KeyEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.KeyStroke;

import jclient.ValueHolder;

/**
 * The hotkeys that create orders, by the side of the order.
 */
public enum OrderHotkeys
{
	/** In the sidecar scanner: B buys, S sells the selected rows. */
	SIDECAR(KeyStroke.getKeyStroke(KeyEvent.VK_B, 0), KeyStroke.getKeyStroke(KeyEvent.VK_S, 0));

	private final Map<KeyStroke, Character> m_sides= new LinkedHashMap<KeyStroke, Character>();

	OrderHotkeys(KeyStroke buy, KeyStroke sell)
	{
		m_sides.put(buy, Character.valueOf(ValueHolder.BUY));
		m_sides.put(sell, Character.valueOf(ValueHolder.SELL));
	}

	/** The order side of each hotkey. */
	public Map<KeyStroke, Character> getSides()
	{
		return m_sides;
	}
}
