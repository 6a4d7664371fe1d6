/*
 * Attaches the stop-loss context-menu action to a component when the manager's active type is
 * profitTakerType and the controller has settings saved for that type; otherwise it detaches it.
 */
package trader.extendedentry.attached;

import javax.swing.JComponent;

import trader.action.OrderAction;
import trader.common.Colors;
import trader.common.tag.ExerciseTags;

public class StopLossAttachedEntry extends AttachedEntryBase {	
	
	private final OrderAction stopLossAction = new ContextMenuAction(this, ExerciseTags.STOP_LOSS.text(), Colors.STOP_LOSS);
	
	@Override
	protected AttachedType getSettingsType() {
		return AttachedOrdersManager.profitTakerType;
	}
	
	@Override
	protected OrderAction getAction() {	
		return stopLossAction;
	}
	
	public StopLossAttachedEntry(AttachedOrdersManager entry, JComponent component) {
		super(entry, component);
	}
	
	
	/**
	 * Reacts to changes in the active type and AttachedOrderSettings
	 * to either attach or detach this buy/sell button
	 */
	protected void refresh() {
		if (getOrderEntry().getActiveType() != getSettingsType()) {
			attach( false);
			return;
		}
		
		// Unlike the base refresh, a matching type alone is not enough: without saved settings for
		// the type, the button stays detached.
		if (! getController().hasSettingsFor( getSettingsType()) ) {
			attach(false);
			return;
		}
		
		attach(true);
	}
}
