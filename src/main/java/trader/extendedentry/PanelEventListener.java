/*
 * Only ExtendedOrderEditorEvent resize requests act on the panel: they recompute action visibility
 * and borders, then refresh the popup. Other types return before onResizeRequest.
 */
package trader.extendedentry;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabListener;

class PanelEventListener implements WintabListener {
	final ExtendedEntryPanel2 panel;	
	
	PanelEventListener(ExtendedEntryPanel2 panel) { this.panel = panel; }
	
	public void onWintabEvent(WintabEvent e) {
		if(!(e instanceof ExtendedOrderEditorEvent)) {
			return;
		}
		final ExtendedOrderEditorEvent event = (ExtendedOrderEditorEvent) e;
		switch(event.getType()) {
		case RESIZE_REQUEST:
			panel.updateVisibility();
			panel.updateBorders();
			break;
		default:
			return;
		}
		panel.onResizeRequest();
	}
}
