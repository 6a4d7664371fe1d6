package com.ib.chart.action;

import com.ib.chart.gui.AbstractChartPanel;

import java.awt.event.ActionEvent;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The commands of a chart window, each acting on its chart panel.
 */
public class ChartActions
{
	private final Action zoomInAction;
	private final Action zoomOutAction;
	private final Action resetZoomAction;
	private final Action editAction;

	public ChartActions(AbstractChartPanel panel)
	{
		zoomInAction = new PanelAction("Zoom in", panel, AbstractChartPanel::onZoomIn);
		zoomOutAction = new PanelAction("Zoom out", panel, AbstractChartPanel::onZoomOut);
		resetZoomAction = new PanelAction("Reset zoom", panel, p -> p.getChartPainter().resetView());
		editAction = new PanelAction("Edit", panel, AbstractChartPanel::onEdit);
	}

	public Action getZoomInAction()
	{
		return zoomInAction;
	}

	public Action getZoomOutAction()
	{
		return zoomOutAction;
	}

	public Action getResetZoomAction()
	{
		return resetZoomAction;
	}

	public Action getEditAction()
	{
		return editAction;
	}

	private static class PanelAction extends AbstractAction
	{
		private final AbstractChartPanel panel;
		private final Consumer<AbstractChartPanel> command;

		PanelAction(String name, AbstractChartPanel panel, Consumer<AbstractChartPanel> command)
		{
			super(name);
			this.panel = panel;
			this.command = command;
		}

		public void actionPerformed(ActionEvent e)
		{
			command.accept(panel);
		}
	}
}
