package com.ib.chart.integratedticket;

import feature.configure.plugins.generic.GenericConfigNodes;

import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jclient.ClientContext;

import cybezo.settings.ChartWindowConfig;

import trader.action.ActionException;
import trader.common.tag.ExerciseTags;
import trader.common.tag.TagCheckBox;

/**
 * The settings of the charts in the order tickets: the dashboard beside the chart and regular
 * trading hours only. Stored, they go to the settings file and the tickets' charts take them.
 */
class IntegratedTicketConfigPanel extends JPanel {
   private final ChartWindowConfig config;
   private final JCheckBox dashboardBox = new TagCheckBox(ExerciseTags.DASHBOARD_VISIBLE);
   private final JCheckBox rthBox = new TagCheckBox(ExerciseTags.TICKET_CHART_RTH);

   IntegratedTicketConfigPanel(ChartWindowConfig config) {
      this.config = config;
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      add(this.dashboardBox);
      add(this.rthBox);
   }

   /** The page shows: its boxes take the settings, which it edits from now on. */
   void loadSettings() {
      this.dashboardBox.setSelected(this.config.isDashboardVisible());
      this.rthBox.setSelected(this.config.isRegularTradingHoursOnly());
      this.config.setEditing(true);
   }

   void storeSettings() throws ActionException {
      this.config.setDashboardVisible(this.dashboardBox.isSelected());
      this.config.setRegularTradingHoursOnly(this.rthBox.isSelected());
      this.config.setEditing(false);
      try {
         ClientContext.getInstance().getSettings().save();
      } catch (IOException e) {
         throw new ActionException(e.getMessage());
      }
      ClientContext.getInstance().getConfigurator().fireChanged(GenericConfigNodes.CHART);
   }
}
