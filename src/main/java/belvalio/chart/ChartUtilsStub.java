/*
 * Package-private class with no state or behaviour beyond its constructor.
 */
package belvalio.chart;

class ChartUtilsStub
{

	ChartUtilsStub()
	{
	}
}
