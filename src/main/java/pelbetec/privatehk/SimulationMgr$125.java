/*
 * Runs the "no market data permissions for combos" simulation, passing the parameters line text.
 * Any exception is caught and logged with its message instead of being rethrown.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jutils.Logger;

class SimulationMgr$125 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$125(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      try {
         this.simulationActions.simulateComboMdPermissions(this.getLabel());
      } catch (Exception ex) {
         Logger.error("Simulation of \'no MD permissions for COMBOs\' failed:" + ex.getMessage());
      }

   }
}
