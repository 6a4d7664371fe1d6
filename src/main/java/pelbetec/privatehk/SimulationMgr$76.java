package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Injects a DMM guideline/sequence tick for the selected contract. No part of this program handles 35=DMMGuideline.
 */
class SimulationMgr$76 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$76(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      context.injectMessage("35=DMMGuideline" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "55=" + handle.getSymbol() + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("DMM guideline tick injected for " + handle.getSymbol());
   }
}
