package com.ib.chart.integratedticket;

/**
 * Once the ticket frame has laid out its new chart: the chart's title shows above it, the market
 * data buttons follow the contract, and the dashboard shows as the settings say.
 */
class DeferredUpdate implements Runnable {
   final IntegratedTicketWindow owner;

   DeferredUpdate(IntegratedTicketWindow owner) {
      this.owner = owner;
   }

   public void run() {
      if (this.owner.isDestroyed() || !this.owner.hasChart()) {
         return;
      }

      IntegratedTicketWindow.getWindow(this.owner).setTitleBar(IntegratedTicketWindow.getTitleWindowOf(this.owner));
      IntegratedTicketWindow.getMarketDataButtons(this.owner).updateVisibility(IntegratedTicketWindow.getWindow(this.owner).getValueHandle());
      this.owner.setActive(this.owner.getConfig().isDashboardVisible());
   }
}
