/*
 * Attaches the take-profit row context-menu action when the manager's active type is parentType
 * and the controller reports default settings; otherwise it detaches it.
 */
package trader.extendedentry.attached;

import javax.swing.JComponent;

import trader.action.OrderAction;
import trader.common.Colors;
import trader.common.tag.ExerciseTags;

public class TakeProfitAttachedEntry extends AttachedEntryBase {
   
   private final OrderAction takeProfitAction = new RowContextMenuAction(this, ExerciseTags.TAKE_PROFIT.text(), Colors.TAKE_PROFIT);

   @Override
   protected AttachedType getSettingsType() {
      return AttachedOrdersManager.parentType;
   }
   
   @Override
   protected OrderAction getAction() {
      return takeProfitAction;
   }
   
   public TakeProfitAttachedEntry(AttachedOrdersManager entry, JComponent component) {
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
      
      // The check here is the controller's default settings, not settings for this type as in the
      // stop-loss entry, so saving type settings alone does not show this button.
      if (! getController().hasDefaultSettings() ) {
         attach(false);
         return;
      }
      
      attach(true);
   }
}
