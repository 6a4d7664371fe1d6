package obtator.jutils;

import jutils.Logger;

/** Where a dump goes; DEFAULT writes it to the log. */
public class DumpTarget
{
	public static final DumpTarget DEFAULT= new DumpTarget();

	public void write(String name, String text)
	{
		Logger.info("Dump of " + name + ":\n" + text);
	}
}
