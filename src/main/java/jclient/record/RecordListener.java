package jclient.record;

import jclient.RecordEvent;

/**
 * Hears when the market-data record of a contract it subscribed to changes.
 */
public interface RecordListener
{
	void onUpdate(RecordEvent event);
}
