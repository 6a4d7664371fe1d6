/*
 * Config page for the integrated ticket chart, offered in trading mode. Each activation loads the
 * shared ChartWindowConfig into the panel built by createContent, and each deactivation stores it
 * back.
 */
package com.ib.chart.integratedticket;

import javax.swing.JComponent;

import jclient.ApplicationMode;

import cybezo.settings.ChartWindowConfig;

import belvalio.IContentProvider;

import trader.action.ActionException;
import trader.common.tag.ExerciseTags;
import trader.configuration.data.ConfigPage;

public class IntegratedTicketConfigItem extends ConfigPage {
   private ChartWindowConfig chartConfig;


   public IntegratedTicketConfigItem(ChartWindowConfig config) {
      super(ExerciseTags.INTEGRATED_TICKET, ApplicationMode.TRADING);
      this.chartConfig = config;
      this.chartConfig.setEditing(false);
   }

   @Override
   public JComponent createContent(IContentProvider provider) {
      return new IntegratedTicketConfigPanel(this.chartConfig);
   }

   @Override
   public void onActivate(JComponent content) {
      ((IntegratedTicketConfigPanel)content).loadSettings();
   }

   /**
    * content must be the panel from createContent; an ActionException from storing propagates to
    * the caller.
    */
   @Override
   public void onDeactivate(JComponent content) throws ActionException {
      ((IntegratedTicketConfigPanel)content).storeSettings();
   }

   @Override
   public void onRelease(JComponent content) {
   }
}
