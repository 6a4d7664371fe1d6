package jsecdef;

import jclient.ValueHandle;

/**
 * A contract as the back-end defines it, which the program turns into its contract handle.
 */
public interface Definition
{
	int getConid();

	/** The contract a future or option is on; 0 for none. */
	int getUnderlyingConid();

	String getDescription();

	ValueHandle createHandle();
}
