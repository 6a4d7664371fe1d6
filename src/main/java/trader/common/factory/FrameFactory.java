package trader.common.factory;

import com.ib.chart.data.ChartData;
import com.ib.chart.gui.AbstractChartPanel;

import java.awt.Window;
import java.util.TimeZone;

import javax.swing.JFrame;

import jclient.ValueHandle;

import pelbetec.selection.HotkeySelection;

/**
 * Makes the windows that open from other windows.
 */
public class FrameFactory
{
	/** A window with the bars of a range selected on a chart. */
	public JFrame createDetailFrame(ChartData data, Window owner, AbstractChartPanel chart, HotkeySelection selection, ValueHandle primary,
			TimeZone timeZone, long begin, long end, long partitionSize)
	{
		DetailFrame frame= new DetailFrame(owner, data.getPriceDataset(), primary, timeZone, begin, end, partitionSize);
		frame.setVisible(true);
		return frame;
	}
}
