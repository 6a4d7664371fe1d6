/*
 * Observer registered on the model's current order; any update, whatever its source or argument,
 * posts an ORDER_ATTRIBUTES event.
 */
package trader.extendedentry;

import java.util.Observable;
import java.util.Observer;

import trader.extendedentry.ExtendedOrderEditorEvent.Type;

class OrderObserver implements Observer {

	final ExtendedEntryModel model;
	
	OrderObserver(ExtendedEntryModel model) { this.model = model; }
	
	public void update(Observable o, Object arg) {
		model.postEvent(Type.ORDER_ATTRIBUTES);
	}
	
}
