/*
 * Holds the order value holder behind the extended entry panel and turns changes into
 * ExtendedOrderEditorEvent notifications. Order swaps, observed order updates and resize requests
 * from the flow line and attached-orders listeners all go through postEvent. postEvent wraps an
 * EventNotifier for Logger.invokeLater, and notifyListeners then delivers one event to each
 * registered WintabListener. destroy detaches the order observer.
 */
package trader.extendedentry;

import java.util.Iterator;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jclient.ValueHandle;
import jclient.ValueHolder;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabListener;
import veldaren.wintab.WintabModel;

import jutils.Logger;

import trader.extendedentry.ExtendedOrderEditorEvent.Type;
import trader.extendedentry.attached.AttachedOrdersManager;
import trader.permticket.flowline.RenderGuard;
import trader.permticket.flowline.TicketEventHandler;

import obtator.trader.common.Destroyable;

public class ExtendedEntryModel implements WintabModel, Destroyable {

	private ValueHolder order;
	/**
	 * A copy-on-write set, so listeners added or removed while notifyListeners is running do not
	 * disturb the iteration in progress; adding the same listener twice keeps one entry.
	 */
	private final Set listeners = new CopyOnWriteArraySet();
	
	private final TicketEventHandler flowLineListener = new FlowLineEventHandler(this);
	
	private final WintabListener wintabListener = new WintabEventHandler(this);
	
	private Observer orderObserver = new OrderObserver(this);
	
	/**
	 * Falls back to ValueHandle.EMPTY when no order is set.
	 */
	public ValueHandle getOrderState() { return order == null ? ValueHandle.EMPTY : order.getHandle(); }
	
	public ValueHolder getOrder() { return order; }
	
	/**
	 * For example, with old order A and new order B, A is detached, B is attached and one ORDER
	 * event fires. Passing A again fires nothing. Passing null detaches A and fires with the order
	 * left null.
	 */
	public void setOrder(ValueHolder order) {
		boolean fire = false;
		if(this.order != null && this.order != order) { 
			if(!ValueHolder.isNull(this.order)) { this.order.deleteObserver(orderObserver); } 
			this.order = null; 
			fire = true; 
		}
		if(this.order == null && order != null) { 
			this.order = order; 
			if(!ValueHolder.isNull(this.order)) { this.order.addObserver(orderObserver); }
			fire = true;
		}
		if(fire) { postEvent(Type.ORDER); }
	}
	
	public void setValue(ValueHandle value) {
		Logger.warning("Not supported, only order can be set directly");
	}
	
	public boolean isEqualTo(ValueHandle v) {
		Logger.warning("Not supported, only orders can be compared");
		return false;
	}
	
	public void addFlowLineListener(RenderGuard rg) {
		if(rg == null) { return; }
		rg.addListener(flowLineListener);
	}
	
	public void addAttachedListener(AttachedOrdersManager a) {
		if(a == null) { return; }
		a.addListener(wintabListener);
	}
	
	public void removeFlowLineListener(RenderGuard rg) {
		if(rg == null) { return; }
		rg.removeListener(flowLineListener);
	}
	
	public void destroy() {
		if(!ValueHolder.isNull(order)) {
			order.deleteObserver(orderObserver);
		}
	}
	
	public void addListener(WintabListener t) { listeners.add(t); }

	public void removeListener(WintabListener t) { listeners.remove(t); }
	
	public void postEvent(Type t) {
		Logger.invokeLater(new EventNotifier(this, t));
	}
	
	void notifyListeners(Type t) {
		WintabEvent es = new ExtendedOrderEditorEvent(this, t);
		Iterator i = listeners.iterator();
		while(i.hasNext()) {
			WintabListener l = (WintabListener) i.next();
			l.onWintabEvent(es);
		}
	}	
}
