package com.ib.chart.integratedticket;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The ticket frame's dashboard shows while the frame is active; closed, the frame's chart host goes.
 */
class TicketWindowListener extends WindowAdapter {
   final IntegratedTicketWindow owner;

   TicketWindowListener(IntegratedTicketWindow owner) {
      this.owner = owner;
   }

   @Override
   public void windowActivated(WindowEvent e) {
      this.owner.setActive(this.owner.getConfig().isDashboardVisible());
   }

   @Override
   public void windowClosed(WindowEvent e) {
      this.owner.destroy();
   }
}
