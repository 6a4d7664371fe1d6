/*
 * Hotkey action that hands the raw parameters line to SimulationActions.simulateScanParams and
 * reports the result through the helper. On success it names the trimmed file; otherwise it asks
 * for a readable scanner parameters xml file.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Loads the scanner parameters xml from the file named in the parameters line.
 */
class SimulationMgr$109 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$109(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      if (SimulationActions.simulateScanParams(this.getLabel())) {
         this.getHelper().show("Scanner parameters loaded from " + this.getLabel().trim());
      } else {
         this.getHelper().show("Please enter the name of a readable scanner parameters xml file into parameters line");
      }
   }
}
