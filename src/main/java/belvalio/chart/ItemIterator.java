/*
 * Minimal iterator over GraphSettingsEntry objects, with no remove operation.
 */
package belvalio.chart;

public interface ItemIterator
{

	public abstract boolean hasNext();

	public abstract GraphSettingsEntry next();
}
