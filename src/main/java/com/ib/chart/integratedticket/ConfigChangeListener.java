package com.ib.chart.integratedticket;

import trader.configuration.ConfigurationListener;

/**
 * The chart settings were stored: the ticket's chart takes them.
 */
class ConfigChangeListener implements ConfigurationListener {
   final IntegratedTicketWindow owner;

   ConfigChangeListener(IntegratedTicketWindow owner) {
      this.owner = owner;
   }

   public void onSettingsChanged() {
      if (this.owner.hasChart()) {
         this.owner.reloadSettings();
      }
   }
}
