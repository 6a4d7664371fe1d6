package obtator.trader.common;

/** An object that holds listeners or resources and must be released when dropped. */
public interface Destroyable
{
	void destroy();
}
