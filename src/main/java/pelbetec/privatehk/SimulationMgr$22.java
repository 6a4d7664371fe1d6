package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the bond description and short description (bond_desc;short_desc: the parameters line) of the selected contract as a BondDescription message.
 */
class SimulationMgr$22 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$22(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "BondDescription", true, this.getLabel());
   }
}
