/*
 * Supplies the account value handle of the owner's ticket frame, looked up on every call, and
 * returns null when the owner has no frame unless IntegratedTicketWindow.suppressed is set.
 */
package com.ib.chart.integratedticket;

import feature.integratedticket.IntegratedTicketFrame;

import jclient.ValueHandle;

import trader.common.AccountSource;

class ConnectionProvider implements AccountSource {
   final IntegratedTicketWindow owner;

   ConnectionProvider(IntegratedTicketWindow owner) {
      this.owner = owner;
   }

   public ValueHandle getHandle() {
      IntegratedTicketFrame frame = IntegratedTicketWindow.getWindow(this.owner);
      if (!IntegratedTicketWindow.suppressed) {
         if (frame == null) {
            return null;
         }

         frame = IntegratedTicketWindow.getWindow(this.owner);
      }

      return frame.getValueHandle();
   }
}
