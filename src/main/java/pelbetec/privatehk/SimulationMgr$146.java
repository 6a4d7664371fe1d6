package pelbetec.privatehk;

import java.awt.Component;

import cybezo.settings.ChartWindowConfig;

import jclient.ClientContext;

/**
 * Resets the chart config's legend flag to its default (shown), so that new charts show the legend again.
 */
class SimulationMgr$146 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$146(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      new ChartWindowConfig(context.getSettings()).setShowLegend(true);
      this.getHelper().show("'Show legend' flag in chart config reset");
   }
}
