package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Injects an index capability subscription: C calculated, N native or CN both. No part of this program handles 35=IndexCapability.
 */
class SimulationMgr$58 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$58(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String capability = Logger.isEmpty(this.getLabel()) ? "" : this.getLabel().trim().toUpperCase();
      if (!capability.equals("C") && !capability.equals("N") && !capability.equals("CN")) {
         this.getHelper().show("Enter C (calculated), N (native) or CN (both) into parameters line");
         return;
      }

      context.injectMessage("35=IndexCapability" + FixConstants.FIELD_SEPARATOR + "58=" + capability + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Index capability subscription injected: " + capability);
   }
}
