package jutils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * A date (yyyyMMdd), a time (HH:mm:ss) or both (yyyyMMdd HH:mm:ss), as algo parameters take them.
 */
public class DateTimeValue
{
	private static final DateTimeFormatter DATE= DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final DateTimeFormatter TIME= DateTimeFormatter.ofPattern("HH:mm:ss");
	private static final DateTimeFormatter DATE_TIME= DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss");

	private final String m_text;

	/** Refuses text in none of the three forms. */
	public DateTimeValue(String text)
	{
		String trimmed= text.trim();
		try
		{
			if(trimmed.length() == 8 && trimmed.indexOf(':') < 0)
				LocalDate.parse(trimmed, DATE);
			else if(trimmed.length() == 8)
				LocalTime.parse(trimmed, TIME);
			else
				LocalDateTime.parse(trimmed, DATE_TIME);
		}
		catch(DateTimeParseException e)
		{
			throw new IllegalArgumentException("Not a date or time: " + text, e);
		}
		m_text= trimmed;
	}

	@Override
	public String toString()
	{
		return m_text;
	}
}
