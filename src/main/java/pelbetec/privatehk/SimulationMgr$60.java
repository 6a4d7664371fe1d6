package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Injects the parent conid attribute of the selected contract (-1 removes it, 0 clears it). No part of this program handles 35=ParentConid.
 */
class SimulationMgr$60 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$60(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      int parentConid;
      try {
         parentConid = Integer.parseInt(this.getLabel().trim());
      } catch (Exception ex) {
         this.getHelper().show("Enter the parent conid into parameters line (example: 8314, -1 to remove, 0 to clear)");
         return;
      }

      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      context.injectMessage("35=ParentConid" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "58=" + parentConid + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Parent conid " + parentConid + " injected for " + handle.getSymbol());
   }
}
