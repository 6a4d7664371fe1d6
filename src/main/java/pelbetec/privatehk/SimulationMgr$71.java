package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

/**
 * Injects the TomsBond MUNI exchange toggle. No part of this program handles 35=TomsBondMuniExchange.
 */
class SimulationMgr$71 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$71(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      context.injectMessage("35=TomsBondMuniExchange" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("TomsBond MUNI exchange toggle injected");
   }
}
