package scanner;

import java.util.HashMap;
import java.util.Map;

import jclient.TableRow;
import jclient.ValueHandle;

/**
 * A row of a scan: its contract, its rank and the values of the fields, by field code.
 */
public class ScanResult extends TableRow
{
	private final int m_rank;
	private final Map<String, Double> m_values= new HashMap<String, Double>();

	public ScanResult(ValueHandle handle, int rank)
	{
		super(handle);
		m_rank= rank;
	}

	public int getRank()
	{
		return m_rank;
	}

	public void setValue(String code, double value)
	{
		m_values.put(code, Double.valueOf(value));
	}

	/** The field's value, or null when the scan sent none. */
	public Double getValue(String code)
	{
		return m_values.get(code);
	}
}
