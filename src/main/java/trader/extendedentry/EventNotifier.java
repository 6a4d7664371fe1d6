/*
 * Runnable that carries one event type to the model's notifyListeners;
 * ExtendedEntryModel.postEvent hands it to Logger.invokeLater.
 */
package trader.extendedentry;

import trader.extendedentry.ExtendedOrderEditorEvent.Type;

class EventNotifier implements Runnable {

	final ExtendedEntryModel model;
	final Type eventType;
	
	EventNotifier(ExtendedEntryModel model, Type type) { this.model = model; this.eventType = type; } 
	
	public void run() {
		model.notifyListeners(eventType);
	}
}
