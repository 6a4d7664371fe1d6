/*
 * Disconnects the HMDS service at once through SimulationActions.disconnectFarmAfterDelay, but
 * only when the historical farms have at least one connection.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import obtator.jutils.Printer;

/**
 * Disconnects the historical data (HMDS) farms now; each reconnects a minute later.
 */
class SimulationMgr$51 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$51(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      // With no historical connection the action ends with a message and sends no disconnect.
      if (context.farms().historical().connections().isEmpty()) {
         this.getHelper().show("No HMDS farm connection to disconnect");
         return;
      }

      // A delay of 0 seconds asks for the disconnect at once, and the Printer sends its output to
      // the helper.
      SimulationActions.disconnectFarmAfterDelay(context, "HMDS", 0, new Printer(this.getHelper()));
   }
}
