package scanner.histogram;

import java.util.ArrayList;
import java.util.List;

import jfix.FixMessage;

import scanner.Bin;

/**
 * The back-end's histogram of a field (35=SG): the limits of its bins, the smallest and largest
 * values, the bins, and the range the filter selects ("low:high", empty for none).
 */
public class ScanHistogramResponse
{
	private double m_lowerLimit;
	private double m_upperLimit;
	private double m_minValue;
	private double m_maxValue;
	private final List<Bin> m_bins= new ArrayList<Bin>();
	private String m_selection= "";

	/** 6530/6531 the limits, 6532/6533 the values, 6534 the bins as partial:total:end, 6535 the selection. */
	public static ScanHistogramResponse parse(FixMessage message)
	{
		ScanHistogramResponse response= new ScanHistogramResponse();
		response.read(message);
		return response;
	}

	/** Takes the fields of the message, as parse does. */
	public void read(FixMessage message)
	{
		m_lowerLimit= message.getDouble(6530);
		m_upperLimit= message.getDouble(6531);
		m_minValue= message.getDouble(6532);
		m_maxValue= message.getDouble(6533);
		String bins= message.get(6534);
		m_bins.clear();
		for (String bin : bins == null || bins.isEmpty() ? new String[0] : bins.split(";"))
		{
			String[] f= bin.split(":", -1);
			m_bins.add(new Bin(Integer.parseInt(f[0]), Integer.parseInt(f[1]), f[2].isEmpty() ? null : Double.valueOf(f[2])));
		}
		m_selection= message.get(6535) == null ? "" : message.get(6535);
	}

	public double getLowerLimit()
	{
		return m_lowerLimit;
	}

	public double getUpperLimit()
	{
		return m_upperLimit;
	}

	public double getMinValue()
	{
		return m_minValue;
	}

	public double getMaxValue()
	{
		return m_maxValue;
	}

	public List<Bin> getBins()
	{
		return m_bins;
	}

	public String getSelection()
	{
		return m_selection;
	}
}
