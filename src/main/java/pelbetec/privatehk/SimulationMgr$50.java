/*
 * Asks SimulationSteps.deactivateBaskets, passing true, to mark basket orders as deactivated, then
 * shows the count it returns through the helper.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Marks every basket order that was transmitted as deactivated.
 */
class SimulationMgr$50 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$50(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      // Whatever count comes back, zero included, is shown as is.
      int count = SimulationSteps.deactivateBaskets(context, true);
      this.getHelper().show(count + " transmitted basket order(s) marked as deactivated");
   }
}
