/*
 * Shared color accessor that reads and writes a Swing component's background directly on the
 * component.
 */
package com.ib.chart.settings.gui;

import java.awt.Color;
import java.awt.Component;

import cybezo.settings.ColorAccessor;

public class ComponentBackgroundAccessor implements ColorAccessor {

	private static final ComponentBackgroundAccessor INSTANCE = new ComponentBackgroundAccessor();
	
	protected ComponentBackgroundAccessor() {
	}

	public static ColorAccessor getInstance() {
		return INSTANCE;
	}
	
	public Color getBackground(Component comp) {
		return comp.getBackground();
	}

	public void setBackground(Component comp, Color bgColor) {
		// A null color leaves the component's current background unchanged rather than clearing
		// it.
		if (bgColor != null) {
			comp.setBackground(bgColor);
		}
	}
}
