package trader.workspace.predefined;

import java.awt.Rectangle;

/**
 * The usable bounds of one screen.
 */
public class PredefinedBounds {

	private final Rectangle m_bounds;

	public PredefinedBounds(Rectangle bounds) {
		m_bounds = bounds;
	}

	public Rectangle getBounds() {
		return new Rectangle(m_bounds);
	}
}
