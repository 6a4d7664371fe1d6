package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the keep-alive timeout in milliseconds (the parameters line; empty for the default) as a KeepAliveTimeout message.
 */
class SimulationMgr$1 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$1(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "KeepAliveTimeout", false, this.getLabel());
   }
}
