package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixFieldMap;

class SimulationMgr$134 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$134(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      FixFieldMap fields = new FixFieldMap();
      // Builds a DVP instructions message (35=DV) with tag 9804 with a pipe-separated value, then refreshes
      // the message center so it shows.
      fields.put(new Integer(35), "DV");
      fields.put(new Integer(9804), "a|b|c|d|e");
      this.getContext().processMessage(fields);
      this.getContext().getMessageCenter().refresh();
   }
}
