package pelbetec.privatehk;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import jclient.ClientContext;

import obtator.jutils.Printer;

/**
 * Disconnects each named service (CCP, HMDS, FARM or a farm's name) after its delay in seconds, from
 * "CCP=X;HMDS=Y;Farm=Z".
 */
class SimulationMgr$5 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$5(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      Map<String, Integer> delays;
      try {
         delays = parse(this.getLabel());
      } catch (IllegalArgumentException ex) {
         this.getHelper().show("Please enter 'CCP=X;HMDS=Y;Farm=Z' (X,Y,Z - seconds) into parameters line: " + ex.getMessage());
         return;
      }

      Printer out = new Printer(this.getHelper());
      for (Map.Entry<String, Integer> entry : delays.entrySet()) {
         SimulationActions.disconnectFarmAfterDelay(context, entry.getKey(), entry.getValue(), out);
      }
   }

   /** The services in the order given, each with its delay in seconds; an empty line, a name without "=" or a delay that is no whole number fails. */
   static Map<String, Integer> parse(String text) {
      Map<String, Integer> delays = new LinkedHashMap<String, Integer>();
      for (String item : (text == null ? "" : text).split(";")) {
         if (item.trim().isEmpty()) {
            continue;
         }

         int eq = item.indexOf('=');
         if (eq <= 0) {
            throw new IllegalArgumentException("no delay for '" + item.trim() + "'");
         }

         try {
            delays.put(item.substring(0, eq).trim(), Integer.valueOf(item.substring(eq + 1).trim()));
         } catch (NumberFormatException ex) {
            throw new IllegalArgumentException("delay of '" + item.trim() + "' is not a number of seconds");
         }
      }

      if (delays.isEmpty()) {
         throw new IllegalArgumentException("no service given");
      }
      return delays;
   }
}
