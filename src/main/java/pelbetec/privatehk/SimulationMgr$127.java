/*
 * Shows a notice, then opens the last-used dialog, passing false.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

class SimulationMgr$127 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$127(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      this.getHelper().show("Display Last Used Dialog");
      context.getDialogs().showLastUsedDialog(false);
   }
}
