package com.ib.chart.integratedticket;

import com.ib.chart.charting.ChartPainter;
import com.ib.chart.charting.gui.ChartPlotHandler;

import java.awt.Container;

import cybezo.data.StyledLabel;

import ji18n.Language;

/**
 * A double click on the ticket's chart shows the price clicked at in the ticket frame's message line.
 */
class TicketPlotHandler extends ChartPlotHandler {
   final IntegratedTicketWindow owner;

   TicketPlotHandler(IntegratedTicketWindow owner) {
      this.owner = owner;
   }

   @Override
   protected Container getViewContainer() {
      return IntegratedTicketWindow.getContentPanel(this.owner);
   }

   @Override
   protected void onPriceClicked(double price) {
      this.owner.handleData(new StyledLabel(Language.format("Chart_price_at", ChartPainter.formatLabel(price)), null));
   }
}
