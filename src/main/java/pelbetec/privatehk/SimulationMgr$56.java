package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

/**
 * Injects olympiad adjustments. No part of this program handles 35=OlympiadAdjustments.
 */
class SimulationMgr$56 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$56(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      context.injectMessage("35=OlympiadAdjustments" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Olympiad adjustments injected");
   }
}
