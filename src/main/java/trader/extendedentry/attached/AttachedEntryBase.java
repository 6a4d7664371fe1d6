/*
 * Adds or removes one extra toolbar button on a host component by replacing the component's border
 * with a ToolbarBorder that carries a button built from getAction(). The constructor runs
 * refresh() once and then registers a listener with the orders manager, and subclasses decide in
 * refresh() whether the button should be shown. attach() goes through applyAttached, which ignores
 * a request that matches the state already applied. While the component's window is an
 * AnchoredPopup, applyAttached reschedules itself through DelayedRunner instead of attaching at
 * once. destroy() unregisters the listener and drops the border.
 */
package trader.extendedentry.attached;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import jtoolbar.ToolbarButton;
import veldaren.ButtonLabel;
import veldaren.border.BorderButton;
import jutils.ColorPalette;
import qmor.ap.AnchoredPopup;
import trader.action.OrderAction;
import trader.common.FontUtil;
import trader.common.ToolbarBorder;
import obtator.jutils.thread.DelayedRunner;
import obtator.trader.common.Destroyable;

public abstract class AttachedEntryBase implements Destroyable {
	
	private final AttachedOrdersManager orderEntry;

	private final AttachedOrdersController controller;

	private final JComponent component;

	/**
	 * The component's border from before the first attach, kept so detaching can restore it; it is
	 * never a ToolbarBorder.
	 */
	private Border originalBorder;

	private ToolbarBorder attachedBorder;
	
	/**
	 * Null until the first attach or detach is applied, so the first call always goes through;
	 * after that, a call with the same value returns early.
	 */
	private Boolean attached;

  private final Runnable refreshTask = new EntryRefresher( this);
	
	private final AttachedOrderWintabItem listener = new OrderEventHandler(this);

	protected abstract AttachedType getSettingsType();
	
	protected abstract OrderAction getAction();
	
	protected AttachedOrdersManager getOrderEntry() {
		return orderEntry;
	}

	protected AttachedOrdersController getController() {
		return controller;
	}
	
	protected JComponent getComponent() {
		return component;
	}
	
	public AttachedEntryBase(AttachedOrdersManager entry, JComponent component) {
		this.orderEntry = entry;
		
		this.controller = new AttachedOrdersController(orderEntry);
		this.component = component;
		// Settles the initial attached state before the listener is registered.
		refresh();
		orderEntry.addListener(listener);
	}
	
	/**
	 * Reacts to changes in the active type and AttachedOrderSettings
	 * to either attach or detach this buy/sell button
	 */
  protected void refresh() {
		if (orderEntry.getActiveType() != getSettingsType()) {
			attach(false);
			return;
		}

		attach(true);
	}
	
	protected final void attach(boolean a) {
		applyAttached(a, 2);
	}

	/**
	 * attemptsRemaining limits the popup deferral, and attach() starts it at 2. When it is 0, the
	 * popup check is skipped and attaching goes ahead in place.
	 */
	private final void applyAttached(boolean a, int attemptsRemaining) {
		if (attached != null && attached == a)
			return;

		boolean attach = a;
		
		if (a) {
			// while the component sits in an anchored popup, defer attaching:
			// retry later if the popup is busy, otherwise shortly
			Window window = SwingUtilities.getWindowAncestor(component);
			// Only attaching is deferred; a detach request always runs immediately.
			if (window instanceof AnchoredPopup && attemptsRemaining > 0) {
				AnchoredPopup popup = (AnchoredPopup) window;
				// A busy popup gets a 300 ms retry that carries the attempt count; otherwise a 10
				// ms retry is scheduled with only the requested state.
				if (popup.isInFlight()) {
					DelayedRunner.runLater(300, new DelayedRefreshTask(this, a, attemptsRemaining));
				} else {
					DelayedRunner.runLater(10, new RefreshTask(this, a));
				}
				return;
			}
		}
		
		// Set only when the change is actually applied. The deferred branch above returns before
		// this line, so the retried call is not filtered out as a repeat.
		this.attached = a;
		
		if (attach) {
			// The original border is captured only once, and not when the current border is
			// already a ToolbarBorder, so a later attach never wraps an earlier attached border.
			if (originalBorder == null) {
				Border base = component.getBorder();
				if (!(base instanceof ToolbarBorder))
					originalBorder = component.getBorder();
			}

			// A new button and border are built on every attach; the previous border was destroyed
			// by detach on the way to the detached state.
			Component [] items = new Component[1];
			OrderAction action = getAction();
			ToolbarButton stopLoss = new BorderButton(action, action.getIcon(), action.getName());
			stopLoss.getLabel().setText(action.getName());
			styleButton(stopLoss);
			items[0] = stopLoss;
			
         if (originalBorder != null) {
			  attachedBorder = ToolbarBorder.create(originalBorder, items, false, false );
         } else {
            attachedBorder = ToolbarBorder.create(items, false, false );
         }
         attachedBorder.setOffset(new Point(-2, -4));
         attachedBorder.layoutItems();
         attachedBorder.setBackgroundPainted(false);
         attachedBorder.setBorderPainted(false);
         attachedBorder.install(component);
         
         styleButton(stopLoss);
         
         component.setBorder(attachedBorder);
		} else {
			// Nothing was ever attached, so the component's current border is left alone.
			if (attachedBorder == null)
				return;
			detach();
			// detach() set the border to null, and this puts back the saved original, which is
			// null if none was captured.
			component.setBorder(originalBorder);
		}		
	}
	
	/**
	 * When called directly, this leaves the component with no border at all; only the detach
	 * branch of applyAttached restores the original afterwards. Calling it again only clears the
	 * border again.
	 */
	public void detach() {
		component.setBorder(null);
		if (attachedBorder == null)
			return;
		attachedBorder.uninstall();
		attachedBorder.destroy();
		attachedBorder = null;
	}	
	
	/**
	 * Flattens the button label: no border, a font derived through FontUtil, natural size, and
	 * dark gray text on an opaque palette background with a 2 px icon gap.
	 */
	private static void styleButton(ToolbarButton b) {
		ButtonLabel lbl = b.getLabel();		
		lbl.setBorder(null);
		lbl.setFont(FontUtil.deriveFont(lbl.getFont()));
		lbl.setPreferredSize(null);
		
		lbl.setOpaque(true);
		lbl.setForeground(Color.DARK_GRAY);

		lbl.setIconTextGap(2);
		lbl.setBackground(ColorPalette.LABEL_BACKGROUND);
	}
	

	@Override
	public void destroy() {
		// Stops change notifications from the manager; the component's border is not reset here.
		orderEntry.removeListener(listener);

		if (attachedBorder instanceof Destroyable)
			attachedBorder.destroy();
		attachedBorder = null;
	}

	/**
	 * Gives helpers in this package the shared refresh runnable, an EntryRefresher that calls
	 * refresh().
	 */
	static Runnable refreshTaskOf(AttachedEntryBase entry) {
		return entry.refreshTask;
	}

	/**
	 * Entry point for deferred retries; it passes the remaining attempt count back into
	 * applyAttached.
	 */
	static void retryAttach(AttachedEntryBase entry, boolean a, int attemptsRemaining) {
		entry.applyAttached(a, attemptsRemaining);
	}
}
