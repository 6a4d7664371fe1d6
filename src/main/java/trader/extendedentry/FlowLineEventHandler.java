/*
 * Forwards flow line ticket events to the model: a resize request is posted as the model's
 * RESIZE_REQUEST, and every other event type is ignored.
 */
package trader.extendedentry;

import trader.extendedentry.ExtendedOrderEditorEvent.Type;
import trader.permticket.flowline.TicketEvent;
import trader.permticket.flowline.TicketEventHandler;

class FlowLineEventHandler implements TicketEventHandler {
	
	final ExtendedEntryModel model;
	
	FlowLineEventHandler(ExtendedEntryModel model) { this.model = model; }
	
	public void onEditorEvent(TicketEvent e) {
		switch(e.getType()) {
		case RESIZE_REQUEST:
			model.postEvent(Type.RESIZE_REQUEST);
			break;
		default:
			return;
		}
	}
}
