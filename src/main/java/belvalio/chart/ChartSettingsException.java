package belvalio.chart;

/**
 * Chart settings that cannot be used.
 */
public class ChartSettingsException extends Exception
{
	public ChartSettingsException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
