package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the URL of the splash images (the parameters line) as a SplashUrl message.
 */
class SimulationMgr$63 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$63(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "SplashUrl", false, this.getLabel());
   }
}
