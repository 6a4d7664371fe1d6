package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects new help menu URLs (the parameters line) as a HelpMenuUrls message.
 */
class SimulationMgr$147 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$147(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "HelpMenuUrls", false, this.getLabel());
   }
}
