package jutils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** A day, today unless given; plusDays gives a later day as yyyyMMdd. */
public class DateValue
{
	private final LocalDate m_date;

	public DateValue()
	{
		m_date= LocalDate.now();
	}

	public String plusDays(int days)
	{
		return m_date.plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE);
	}
}
