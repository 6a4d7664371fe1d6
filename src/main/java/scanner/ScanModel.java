package scanner;

/**
 * The state of a scan: whether it runs and the ranges of its latest rows' values.
 */
public class ScanModel
{
	private volatile boolean m_running;
	private MetricList m_metrics= new MetricList();

	public boolean isRunning()
	{
		return m_running;
	}

	void setRunning(boolean running)
	{
		m_running= running;
	}

	public MetricList getMetricList()
	{
		return m_metrics;
	}

	void update(MetricList metrics)
	{
		m_metrics= metrics;
	}
}
