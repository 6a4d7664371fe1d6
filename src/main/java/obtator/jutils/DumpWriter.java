package obtator.jutils;

import java.io.PrintWriter;
import java.io.Writer;

/** Where a component prints its state, line by line. */
public class DumpWriter
{
	private final PrintWriter m_out;

	public DumpWriter(Writer out)
	{
		m_out= new PrintWriter(out, true);
	}

	public void println(String line)
	{
		m_out.println(line);
	}
}
