package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jutils.Logger;

/**
 * Opens a paid news article for the selected contract through the news manager; its text is the parameters line.
 */
class SimulationMgr$7 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$7(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      String text = Logger.isEmpty(this.getLabel()) ? "Paid news article about " + handle.getSymbol() : this.getLabel();
      context.getNewsManager().openArticle(text, handle.getSymbol(), source);
   }
}
