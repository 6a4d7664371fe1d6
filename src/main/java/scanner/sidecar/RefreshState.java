package scanner.sidecar;

/**
 * How a sidecar takes new content: rebuilding its tables, or updating the tables it has.
 */
public enum RefreshState
{
	FULL,
	UPDATE_ONLY;

	public boolean isUpdateOnly()
	{
		return this == UPDATE_ONLY;
	}
}
