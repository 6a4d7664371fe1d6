package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

/**
 * Injects the request that slows the shutdown down. No part of this program handles 35=SlowdownShutdown.
 */
class SimulationMgr$72 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$72(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      context.injectMessage("35=SlowdownShutdown" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Shutdown slowdown injected");
   }
}
