/*
 * Market data buttons for an integrated ticket window. After each visibility update, the panel is
 * shown only when the owner has buttons and the market data settings don't hide them, and then the
 * owner's content panel is laid out again. With IntegratedTicketWindow.suppressed clear, updates
 * for a destroyed owner are ignored.
 */
package com.ib.chart.integratedticket;

import feature.mdbuttons.MarketDataButtons;

import javax.swing.JPanel;

import jccp.MarketDataType;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.record.KeepAlivePreference;

class TicketButtonsPanel extends MarketDataButtons {
   final IntegratedTicketWindow owner;


   TicketButtonsPanel(IntegratedTicketWindow owner, MarketDataType type, KeepAlivePreference preference, boolean flag) {
      super(type, preference, flag);
      this.owner = owner;
   }

   @Override
   public void updateVisibility(ValueHandle guard) {
      boolean suppressedFlag = IntegratedTicketWindow.suppressed;
      IntegratedTicketWindow target = this.owner;
      if (!suppressedFlag) {
         if (target.isDestroyed()) {
            return;
         }

         super.updateVisibility(guard);
         target = this.owner;
      }

      JPanel buttonsPanel = IntegratedTicketWindow.getMarketDataButtons(target).getPanel();
      boolean visible = IntegratedTicketWindow.getMarketDataButtons(this.owner).hasButtons();
      // shown only when there are buttons and the settings do not hide them
      decide:
      {
         if (!suppressedFlag) {
            if (!visible) {
               visible = false;
               break decide;
            }

            visible = ClientContext.getInstance().getSettings().getMarketDataSettings().isButtonsHidden();
         }

         // Example: hasButtons true and isButtonsHidden false leave visible true; hasButtons false
         // gives false without reading the settings.
         if (!suppressedFlag) {
            if (!visible) {
               visible = true;
            } else {
               visible = false;
            }
         }
      }

      buttonsPanel.setVisible(visible);
      JPanel panel = IntegratedTicketWindow.getContentPanel(this.owner);
      if (!suppressedFlag) {
         if (panel == null) {
            return;
         }

         // Revalidating the content panel lets its BorderLayout give the north area to the buttons
         // panel, or take it back, before the repaint.
         IntegratedTicketWindow.getContentPanel(this.owner).revalidate();
         panel = IntegratedTicketWindow.getContentPanel(this.owner);
      }

      panel.repaint();
   }
}
