/*
 * A single shared text renderer that paints its text as usual and then lets the current HintState
 * draw on top. Changing the state through state() affects every use of INSTANCE.
 */
package jtable.basic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class HintTextRenderer extends TextRenderer
{
	public static final HintState HINT_UNAVAILABLE = new ColorHintState( Color.ORANGE, "na", null);
	public static final HintState HINT_EDITABLE = new ColorHintState( Color.GREEN, "editable", null);
	public static final HintState DEFAULT_HINT = new DefaultHintState();
	public static final HintTextRenderer INSTANCE = new HintTextRenderer();

	public void state(HintState _state)
	{
		m_state = _state;
	}

	private HintTextRenderer()
	{
		m_state = DEFAULT_HINT;
	}

	@Override
	public final void paint(Graphics g1)
	{ 
		super.paint(g1);
		// The state draws on a copy of the Graphics that is disposed afterwards, so its changes do
		// not reach the caller's context; a null Graphics is passed through as null.
		Graphics g = (g1 == null) ? null : g1.create();
		try
		{
			m_state.paint((Graphics2D)g);
		}
		finally
		{
			if(g != null)
				g.dispose();
		}
	}

	private HintState m_state = null;
}
