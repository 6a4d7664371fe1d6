package com.ib.chart.charting.gui;

import java.awt.Graphics2D;

import javax.swing.JComponent;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.AbstractLayerUI;

/**
 * Paints a chart view's overlay on top of the view.
 */
public class ChartLayerUI extends AbstractLayerUI<JComponent>
{
	private final ChartView view;

	public ChartLayerUI(ChartView view)
	{
		this.view = view;
	}

	@Override
	protected void paintLayer(Graphics2D g2, JXLayer<? extends JComponent> layer)
	{
		super.paintLayer(g2, layer);
		if (view.getOverlay() != null)
			view.getOverlay().paint(g2, layer.getWidth());
	}
}
