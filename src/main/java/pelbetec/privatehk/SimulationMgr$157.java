/*
 * Parses the trimmed, upper-cased parameters line as a GradientConfiguration.Type and stores it in
 * the gradient settings of the client settings. Any other input shows the list of valid type
 * names.
 */
package pelbetec.privatehk;

import java.awt.Component;
import java.util.Arrays;

import jclient.ClientContext;

import scanner.sidecar.gradient.GradientConfiguration;

/**
 * Sets the scanner gradient type named in the parameters line; every open scanner sidecar re-renders.
 */
class SimulationMgr$157 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$157(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      GradientConfiguration.Type type;
      try {
         // Type.valueOf matches constant names exactly, so upper-casing first lets a lower-case
         // entry find its upper-case constant.
         type = GradientConfiguration.Type.valueOf(this.getLabel().trim().toUpperCase());
      } catch (RuntimeException ex) {
         // null, empty or unknown
         this.getHelper().show("Please enter one of " + Arrays.toString(GradientConfiguration.Type.values()) + " into parameters line");
         return;
      }

      context.getSettings().getGradientSettings().setType(type);
      this.getHelper().show("Gradient type set to " + type);
   }
}
