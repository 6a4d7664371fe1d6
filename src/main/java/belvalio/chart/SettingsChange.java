package belvalio.chart;

/**
 * What part of a chart's settings changed.
 */
public enum SettingsChange
{
	CONTRACT, PARAMETERS
}
