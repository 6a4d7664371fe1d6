package pelbetec.privatehk;

import feature.selector.FeatureIds;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Flips the news permission (the news feed feature) and tells the windows that listen to it, such as the charts.
 */
class SimulationMgr$45 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$45(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      boolean enabled = !context.isFeatureEnabled(FeatureIds.NEWS_FEED);
      context.getFeatureSelector().setEnabled(FeatureIds.NEWS_FEED, enabled);
      this.getHelper().show("News permission " + (enabled ? "granted" : "revoked"));
   }
}
