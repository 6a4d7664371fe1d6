package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Injects the message in the parameters line, written tag=value with '|' between the fields (e.g. 35=B|61=1|148=text).
 */
class SimulationMgr$95 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$95(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String line = this.getLabel();
      if (Logger.isEmpty(line) || line.indexOf('=') < 0) {
         this.getHelper().show("Enter the message into parameters line as tag=value|tag=value...");
         return;
      }

      context.injectMessage(toMessage(line));
      this.getHelper().show("Injected: " + line.trim());
   }

   /** The message text of a played back line: '|' separates its fields. */
   static String toMessage(String line) {
      return line.trim().replace("|", FixConstants.FIELD_SEPARATOR);
   }
}
