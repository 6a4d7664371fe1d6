/*
 * Metal button UI whose pressed-state and focus painting hooks are empty. A button using it draws
 * neither a pressed background nor a focus indicator, and all other painting comes from
 * MetalButtonUI.
 */
package scanner.sidecar.vehicle;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.plaf.metal.MetalButtonUI;

class PlainButtonUI extends MetalButtonUI {
	final IconButton owner;

	PlainButtonUI(IconButton owner) {
		this.owner = owner;
	}
	
	@Override
	protected void paintButtonPressed(Graphics g, AbstractButton b) {
	}

	@Override
	protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
	}
}
