package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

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
      String text = this.getLabel();
      if (Logger.isEmpty(text)) {
         this.getHelper().show("Enter the permission into parameters line, e.g. WSH:100, -MOODY, REUTFUND");
         return;
      }

      context.injectMessage("35=FeaturePermission" + FixConstants.FIELD_SEPARATOR + "58=" + text.trim() + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Feature permission update injected: " + text.trim());
   }
}
