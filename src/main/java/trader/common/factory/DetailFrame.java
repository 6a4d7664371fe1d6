/*
 * All the work is done once, in the constructor. It cuts the range from begin to end into
 * partitions that start on multiples of partitionSize. For each partition it folds the bars of
 * every series of the dataset into one high, one low and a summed volume. The result is one table
 * row per partition that holds bars, in a frame placed over the owner.
 */
package trader.common.factory;

import java.awt.Window;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

import jclient.ValueHandle;

import solleza.data.HighLowDataItem;
import solleza.freechartbridge.BridgeDataset;

/**
 * Shows the bars of a selected time range of a chart, summed up per partition from the bar times on.
 */
public class DetailFrame extends JFrame implements FactoryItem
{
	public DetailFrame(Window owner, BridgeDataset bars, ValueHandle contract, TimeZone timeZone, long begin, long end, long partitionSize)
	{
		super(contract == null ? "" : contract.getSymbol());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		DateFormat format= new SimpleDateFormat("MM/dd HH:mm:ss");
		format.setTimeZone(timeZone);
		DecimalFormat prices= new DecimalFormat("0.######");
		List<Object[]> rows= new ArrayList<Object[]>();
		// The first partition starts at begin rounded down to a multiple of partitionSize: begin
		// 125 with size 60 starts at 120, then 180, and so on while below end. partitionSize must
		// not be zero, since the modulo would throw.
		for(long start= begin - begin % partitionSize; start < end; start+= partitionSize)
		{
			double high= Double.NEGATIVE_INFINITY;
			double low= Double.POSITIVE_INFINITY;
			long volume= 0;
			for(int s= 0; s < bars.getSeriesCount(); s++)
			{
				for(int i= 0; i < bars.getItemCount(s); i++)
				{
					HighLowDataItem bar= bars.getSeriesAt(s).getItem(i);
					// Each partition is half-open, so a bar starting exactly on a boundary counts
					// only in the later partition.
					if(bar.getStartTime() < start || bar.getStartTime() >= start + partitionSize)
						continue;
					high= Math.max(high, bar.getHigh());
					low= Math.min(low, bar.getLow());
					volume+= bar.getVolume();
				}
			}
			// The high and low start as the opposite infinities, so high >= low holds only when
			// some bar fell in the partition; an empty partition gives no row.
			if(high >= low)
				rows.add(new Object[] { format.format(new Date(start)), prices.format(high), prices.format(low), Long.valueOf(volume) });
		}
		getContentPane().add(new JScrollPane(new JTable(rows.toArray(new Object[0][]), new Object[] { "Time", "High", "Low", "Volume" })));
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * The factory id is not used; the frame is only disposed.
	 */
	public void release(String factoryId)
	{
		dispose();
	}
}
