/*
 * Bridges attached-orders events to the model. Only AttachedOrdersChangeEvent instances are
 * examined, and a resize request is re-posted as the model's RESIZE_REQUEST. Every other type, and
 * every other event class, is dropped.
 */
package trader.extendedentry;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabListener;

import trader.extendedentry.ExtendedOrderEditorEvent.Type;
import trader.extendedentry.attached.AttachedOrdersChangeEvent;
import trader.extendedentry.attached.AttachedOrdersEvent;

class WintabEventHandler implements WintabListener {

	final ExtendedEntryModel model;
	
	WintabEventHandler(ExtendedEntryModel model) { this.model = model; }
	
	public void onWintabEvent(WintabEvent e) {
		if(!(e instanceof AttachedOrdersChangeEvent)) { return; }
		final AttachedOrdersEvent.Type t = ((AttachedOrdersChangeEvent) e).getType();
		switch(t) {
		case RESIZE_REQUEST:
			model.postEvent(Type.RESIZE_REQUEST);
			break;
		default:
			return;
		}
	}
}
