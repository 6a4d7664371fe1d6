package obtator.jutils;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * Writes diagnostic texts, each on lines of its own.
 */
public class DiagnosticWriter
{
	private final PrintWriter m_out;

	public DiagnosticWriter(Writer out)
	{
		m_out= new PrintWriter(out, true);
	}

	public void write(String text)
	{
		m_out.println(text);
	}
}
