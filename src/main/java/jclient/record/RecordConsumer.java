package jclient.record;

/**
 * A row that takes market-data records: it registers for them while it is shown.
 */
public interface RecordConsumer
{
	void register();

	void unregister();
}
