package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Sends the xml document of the parameters line as a StreetEvents response.
 */
class SimulationMgr$42 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$42(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String xml = this.getLabel();
      if (Logger.isEmpty(xml) || xml.trim().isEmpty()) {
         this.getHelper().show("Please paste xml document into parameters line");
         return;
      }

      context.injectMessage("35=StreetEvents" + FixConstants.FIELD_SEPARATOR + "58=" + xml.trim());
      this.getHelper().show("StreetEvents response sent");
   }
}
