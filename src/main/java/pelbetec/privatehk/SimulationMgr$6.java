package pelbetec.privatehk;

import feature.tape.navigation.TapeWindow;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

/**
 * Opens the tape (time and sales) window of the selected contract, the one whose rows the navigation walks through.
 */
class SimulationMgr$6 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$6(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      TapeWindow.open(context, handle);
   }
}
