/*
 * Read-write contract for a label, an integer count and a double amount.
 */
package belvalio.chart;

public interface SettingsValues
{

	public abstract double getAmount();

	public abstract String getLabel();

	public abstract int getCount();

	public abstract void setLabel(String s);

	public abstract void setCount(int i);

	public abstract void setAmount(double d);
}
