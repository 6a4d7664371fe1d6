package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects misc data (text: the parameters line) for the selected contract. No part of this program handles 35=MiscData.
 */
class SimulationMgr$103 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$103(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationActions.injectRowText(this, context, "MiscData", "misc data", "Misc data");
   }
}
