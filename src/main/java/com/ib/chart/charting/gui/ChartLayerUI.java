package com.ib.chart.charting.gui;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.MouseWheelEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.AbstractLayerUI;

/**
 * Paints a chart view's overlay on top of the view; the wheel's turns over the view go on to the
 * panel that holds the layer, which scrolls the chart.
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

	@Override
	protected void processMouseWheelEvent(MouseWheelEvent e, JXLayer<? extends JComponent> layer)
	{
		Component holder = layer.getParent();
		if (holder != null)
			holder.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, holder));
		e.consume();
	}
}
