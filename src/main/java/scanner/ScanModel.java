package scanner;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a scan: whether it runs, its latest rows and the ranges of their values.
 */
public class ScanModel
{
	private volatile boolean m_running;
	private List<ScanResult> m_results= new ArrayList<ScanResult>();
	private MetricList m_metrics= new MetricList();

	public boolean isRunning()
	{
		return m_running;
	}

	void setRunning(boolean running)
	{
		m_running= running;
	}

	public List<ScanResult> getResults()
	{
		return m_results;
	}

	public MetricList getMetricList()
	{
		return m_metrics;
	}

	void update(List<ScanResult> results, MetricList metrics)
	{
		m_results= results;
		m_metrics= metrics;
	}
}
