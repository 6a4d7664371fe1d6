/*
 * Predicate that decides whether a GraphSettingsEntry is accepted.
 */
package belvalio.chart;

interface ItemFilter
{

	boolean accepts(GraphSettingsEntry graphsettingsentry);
}
