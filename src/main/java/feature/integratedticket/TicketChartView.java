package feature.integratedticket;

import com.ib.chart.gui.ChartContext;

import belvalio.AbstractContent;

/**
 * The chart of an order ticket frame, as the frame sees it.
 */
public interface TicketChartView
{
	/** The frame's content that the chart belongs to. */
	AbstractContent getContent();

	/** The chart has its bars. */
	boolean isLoaded();

	ChartContext asChartView();
}
