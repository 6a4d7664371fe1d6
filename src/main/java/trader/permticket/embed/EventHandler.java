/*
 * Declares a single callback that receives a ValueHandle event.
 */
package trader.permticket.embed;

import jclient.ValueHandle;

public interface EventHandler {
	void handleEvent(ValueHandle value);
}
