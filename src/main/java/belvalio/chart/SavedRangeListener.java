/*
 * Callback interface that receives a SavedRange through onRangeSaved.
 */
package belvalio.chart;

public interface SavedRangeListener
{

	void onRangeSaved(SavedRange savedrange);
}
