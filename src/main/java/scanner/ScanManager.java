package scanner;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixMessage;

import jtable.basic.Metric;

import jutils.Logger;

/**
 * Runs one scan at the back-end: subscribes it, takes its updates into the scan model and the
 * table, and cancels it.
 */
public class ScanManager
{
	private final ScanDefinition m_definition;
	private final ScanModel m_model= new ScanModel();
	private final ScannerTableModel m_table;
	private final ScannerPanel m_panel;
	private int m_scanId;

	public ScanManager(ScanDefinition definition, ScannerTableModel table, ScannerPanel panel)
	{
		m_definition= definition;
		m_table= table;
		m_panel= panel;
	}

	public ScanDefinition getDefinition()
	{
		return m_definition;
	}

	public ScanModel getModel()
	{
		return m_model;
	}

	public int getScanId()
	{
		return m_scanId;
	}

	public void start()
	{
		m_scanId= ClientContext.getInstance().getSidecarContext().subscribe(this);
		m_model.setRunning(true);
	}

	public void stop()
	{
		if (!m_model.isRunning())
			return;
		m_model.setRunning(false);
		ClientContext.getInstance().getSidecarContext().cancel(this);
	}

	/**
	 * An update of the back-end (35=SU): rows in 6520 as conid,symbol,secType,exchange,currency,
	 * minTick and the values of the fields named in 6522, rows separated by ';'; the ranges of the
	 * values in 6521 as code:min:max. The rows reach the table on the event thread.
	 */
	public void onUpdate(FixMessage message)
	{
		String[] codes= message.get(6522).split(",");
		final List<ScanResult> results= new ArrayList<ScanResult>();
		String rows= message.get(6520);
		int rank= 0;
		for (String row : rows.isEmpty() ? new String[0] : rows.split(";"))
		{
			String[] f= row.split(",", -1);
			ValueHandle handle= ClientContext.getInstance().getSidecarContext().resolve(Integer.parseInt(f[0]), f[1], f[2], f[3], f[4], f[5]);
			ScanResult result= new ScanResult(handle, ++rank);
			for (int i= 0; i < codes.length; i++)
				if (!f[6 + i].isEmpty())
					result.setValue(codes[i], Double.parseDouble(f[6 + i]));
			results.add(result);
		}
		final MetricList metrics= new MetricList();
		String ranges= message.get(6521);
		for (String range : ranges.isEmpty() ? new String[0] : ranges.split(";"))
		{
			String[] f= range.split(":");
			Metric metric= new Metric();
			metric.setCode(f[0]);
			metric.setMin(f[1]);
			metric.setMax(f[2]);
			metrics.add(metric);
		}
		Logger.debug("Scan " + m_scanId + ": " + results.size() + " rows");
		SwingUtilities.invokeLater(() -> {
			if (!m_model.isRunning())
				return;
			m_model.update(metrics);
			m_table.setResults(results);
			m_panel.updateTemplateSymbols();
		});
	}
}
