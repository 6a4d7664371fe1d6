package com.ib.chart.charting.gui;

import com.ib.chart.charting.ChartPainter;

import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.StandardEntityCollection;

/**
 * The entities of a rendered chart; those with a tooltip also become the painter's tooltips.
 */
public class ChartEntities extends StandardEntityCollection
{
	private final ChartPainter painter;

	public ChartEntities(ChartPainter painter)
	{
		this.painter = painter;
	}

	@Override
	public void add(ChartEntity entity)
	{
		super.add(entity);
		if (entity.getToolTipText() != null)
			painter.getTooltip().addTip(entity.getArea(), entity.getToolTipText());
	}
}
