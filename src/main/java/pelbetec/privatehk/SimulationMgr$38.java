package pelbetec.privatehk;

import generictick.TickTypes;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

import jclient.ClientContext;
import jclient.ValueHandle;

import jutils.Logger;

/**
 * Hands a news tick from the source of the parameters line (all sources when empty) to the news tick listeners of the
 * selected contract, or of every quote monitor contract when none is selected.
 */
class SimulationMgr$38 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$38(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle selected = context.getWorkspace().getSelectedValue();
      List<Object> handles = selected == null ? context.getWorkspace().getSections().get(0).getRows() : Collections.<Object>singletonList(selected);
      String newsSource = Logger.isEmpty(this.getLabel()) || this.getLabel().trim().isEmpty() ? "ALL" : this.getLabel().trim();
      for (Object row : handles) {
         ValueHandle handle = (ValueHandle) row;
         handle.getTickSource().fire(handle, TickTypes.NEWS, newsSource + ": simulated news about " + handle.getSymbol());
      }

      this.getHelper().show("News tick sent to " + handles.size() + " contract(s)");
   }
}
