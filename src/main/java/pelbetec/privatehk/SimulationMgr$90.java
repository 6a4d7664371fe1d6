/*
 * Injects an OATSDefaults message whose only content besides its type is the trimmed parameters
 * line in field 58. It is sent even when no quote monitor row is selected.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the OATS defaults of BZ 20225 as an OATSDefaults message.
 */
class SimulationMgr$90 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$90(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "OATSDefaults", false, this.getLabel());
   }
}
