package obtator.jutils;

import jutils.Logger;

/** Prints the lines of a simulation to the log and to its helper. */
public class Printer
{
	private final Helper m_helper;

	public Printer(Helper helper)
	{
		m_helper= helper;
	}

	public void println(String line)
	{
		Logger.info(line);
		m_helper.show(line);
	}
}
