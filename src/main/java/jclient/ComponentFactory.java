package jclient;

import javax.swing.JTable;

import com.ib.chart.insidechart.InsideChart;
import com.ib.chart.insidechart.InsideChartPanel;
import com.ib.chart.insidechart.InsideChartPanel2;
import com.ib.chart.insidechart.InsideChartPlot;

import jtable.basic.TableScrollPane;

import scanner.ViewSettings;
import scanner.sidecar.SidecarSplitView;

/**
 * Builds the composite components windows share.
 */
public enum ComponentFactory
{
	/** A scanner table beside the inside chart of its rows. */
	SIDECAR_SPLIT;

	/** The split of the scroll pane's table and its chart; the view settings say whether it is shown. */
	public SidecarSplitView create(TableScrollPane scrollPane, ViewSettings settings)
	{
		JTable table= (JTable) scrollPane.getViewport().getView();
		InsideChartPanel split= new InsideChartPanel(new InsideChartPanel2(new InsideChart(new InsideChartPlot(table))), scrollPane, table);
		split.setVisible(settings.isSplitView());
		return split;
	}
}
