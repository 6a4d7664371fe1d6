/*
 * Delegates to SimulationSteps.deactivateBaskets, passing false, and reports the number it
 * returns. The choice and marking of orders happen inside that call.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Marks every basket order that was not transmitted (inactive) as deactivated.
 */
class SimulationMgr$48 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$48(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      int count = SimulationSteps.deactivateBaskets(context, false);
      this.getHelper().show(count + " inactive basket order(s) marked as deactivated");
   }
}
