package veldaren;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The strip between an overlay and its anchor, in the overlay's background.
 */
class OverlayConnector extends JPanel {

	final OverlayPanel panel;

	/** The panel may be null while the overlay is still being made. */
	OverlayConnector(OverlayPanel panel) {
		this.panel = panel;
		setOpaque(false);
		setVisible(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
