package trader.common;

/**
 * Something the user can have done.
 */
public interface Command
{
	void execute();
}
