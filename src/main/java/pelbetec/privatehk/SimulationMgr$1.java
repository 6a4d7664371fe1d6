package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Sends the keep-alive timeout, in milliseconds, as a KeepAliveTimeout message; an empty line resets it to the default.
 */
class SimulationMgr$1 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$1(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String text = Logger.isEmpty(this.getLabel()) ? "" : this.getLabel().trim();
      if (!text.isEmpty()) {
         try {
            Integer.parseInt(text);
         } catch (NumberFormatException ex) {
            this.getHelper().show("Cannot convert as millisec value: " + text);
            return;
         }
      }

      context.injectMessage("35=KeepAliveTimeout" + FixConstants.FIELD_SEPARATOR + "58=" + text);
      this.getHelper().show(text.isEmpty() ? "Keep-alive timeout reset to default" : "Keep-alive timeout set to " + text + " ms");
   }
}
