package belvalio;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Writes a contract's sizes in units of its multiplier, with up to the size rule's digits.
 */
public class SizeFormatter
{
	private final SizeDisplayType m_displayType;
	private final double m_multiplier;
	private final NumberFormat m_format= NumberFormat.getNumberInstance(Locale.US);

	public SizeFormatter(SizeDisplayType displayType, int digits, double multiplier)
	{
		m_displayType= displayType;
		m_multiplier= multiplier;
		m_format.setMinimumFractionDigits(0);
		m_format.setMaximumFractionDigits(digits);
	}

	public SizeDisplayType getDisplayType()
	{
		return m_displayType;
	}

	public String format(double size)
	{
		return m_format.format(size / m_multiplier);
	}
}
