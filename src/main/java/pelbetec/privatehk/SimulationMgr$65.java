package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Injects a deep data permission for the selected contract. No part of this program handles 35=DeepDataPermission.
 */
class SimulationMgr$65 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$65(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      context.injectMessage("35=DeepDataPermission" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "55=" + handle.getSymbol() + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Deep data permission injected for " + handle.getSymbol());
   }
}
