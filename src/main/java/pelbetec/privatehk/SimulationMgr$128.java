/*
 * Shows a notice, then opens the new-features dialog, passing false.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

class SimulationMgr$128 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$128(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      this.getHelper().show("Show New Features Dialog");
      context.getDialogs().showNewFeaturesDialog(false);
   }
}
