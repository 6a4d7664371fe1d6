package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Loads a scanner histogram response from the file named in the parameters line into the scanner's histograms.
 */
class SimulationMgr$108 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$108(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      if (SimulationActions.simulateScanHistogram(this.getLabel())) {
         this.getHelper().show("Scanner histogram response loaded from " + this.getLabel().trim());
      } else {
         this.getHelper().show("Please enter the name of a readable histogram response xml file into parameters line");
      }
   }
}
