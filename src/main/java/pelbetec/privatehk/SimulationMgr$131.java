/*
 * Shows a notice, then toggles the America region setting in the context's region settings.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

class SimulationMgr$131 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$131(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      this.getHelper().show("Toggle America");
      context.getRegionSettings().toggleAmerica();
   }
}
