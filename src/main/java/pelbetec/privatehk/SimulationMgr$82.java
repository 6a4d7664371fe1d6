package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

/**
 * Resets the scanner parameters: an empty 35=SR leaves the catalog without products, instruments, locations, fields and exchanges.
 */
class SimulationMgr$82 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$82(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      context.injectMessage("35=SR" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Scanner parameters reset");
   }
}
