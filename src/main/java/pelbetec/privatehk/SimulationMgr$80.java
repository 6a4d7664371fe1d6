package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a feature permission update given in the parameters line (e.g. WSH:100, -MOODY, REUTFUND). No part of this program handles 35=FeaturePermission.
 */
class SimulationMgr$80 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$80(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String text = SimulationActions.injectText(this, context, "FeaturePermission", "Enter the permission into parameters line, e.g. WSH:100, -MOODY, REUTFUND");
      if (text != null) {
         this.getHelper().show("Feature permission update injected: " + text);
      }
   }
}
