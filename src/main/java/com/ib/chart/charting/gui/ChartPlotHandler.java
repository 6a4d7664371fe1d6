package com.ib.chart.charting.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jdesktop.jxlayer.JXLayer;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.ui.RectangleEdge;

/**
 * Hears the double clicks on the price plot of the chart views inside its container, each view as
 * it comes, with the price clicked at.
 */
public abstract class ChartPlotHandler extends MouseAdapter implements ContainerListener
{
	/** The container the chart views are put in. */
	protected abstract Container getViewContainer();

	protected abstract void onPriceClicked(double price);

	public void attach()
	{
		watch(getViewContainer());
	}

	public void detach()
	{
		unwatch(getViewContainer());
	}

	/** A chart view is no longer heard; a container is no longer watched, nor the views put in it. */
	private void unwatch(Component component)
	{
		ChartView view = viewOf(component);
		if (view != null)
		{
			view.removeMouseListener(this);
			return;
		}
		if (!(component instanceof Container))
			return;
		((Container) component).removeContainerListener(this);
		for (Component child : ((Container) component).getComponents())
			unwatch(child);
	}

	public void componentAdded(ContainerEvent e)
	{
		watch(e.getChild());
	}

	/** A chart view is heard; a container is watched for the views put in it. */
	private void watch(Component component)
	{
		ChartView view = viewOf(component);
		if (view != null)
		{
			view.addMouseListener(this);
			return;
		}
		if (!(component instanceof Container))
			return;
		((Container) component).addContainerListener(this);
		for (Component child : ((Container) component).getComponents())
			watch(child);
	}

	public void componentRemoved(ContainerEvent e)
	{
		ChartView view = viewOf(e.getChild());
		if (view != null)
			view.removeMouseListener(this);
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		ChartView view = (ChartView) e.getSource();
		if (e.getClickCount() != 2 || view.getChart() == null || view.getChartRenderingInfo().getPlotInfo().getSubplotCount() == 0)
			return;
		XYPlot prices = (XYPlot) ((CombinedDomainXYPlot) view.getChart().getPlot()).getSubplots().get(0);
		double price = prices.getRangeAxis().java2DToValue(view.translateScreenToJava2D(e.getPoint()).getY(), view.getChartRenderingInfo().getPlotInfo().getSubplotInfo(0).getDataArea(),
				RectangleEdge.RIGHT);
		onPriceClicked(price);
	}

	private static ChartView viewOf(Component child)
	{
		Component view = child instanceof JXLayer ? ((JXLayer) child).getView() : child;
		return view instanceof ChartView ? (ChartView) view : null;
	}
}
