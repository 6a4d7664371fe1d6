/*
 * Chart panel embedded in an integrated ticket. It hides the chart header and forwards hotkeys,
 * messages and close requests to its host. It turns print, save image, time and sales, selection
 * and compare into no-ops. getChartHost must return an IntegratedTicketWindow, since several
 * methods cast to it. After layout, graph-list refresh and redraw checks, the title,
 * extended-hours mode and frame validation are pushed outward. Destroyed-panel checks are skipped
 * while IntegratedTicketWindow.suppressed is set.
 */
package com.ib.chart.integratedticket;

import com.ib.chart.ChartHost;
import com.ib.chart.gui.AbstractChartPanel;
import com.ib.chart.gui.ChartTitleWindow;

import feature.configure.plugins.generic.GenericConfigNodes;
import feature.mdbuttons.MarketDataButtons;

import javax.swing.JFrame;

import cybezo.data.StyledLabel;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionProvider;

import belvalio.chart.GraphKey;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import trader.common.AccountSource;
import trader.common.hotkey.HotkeyBinding;
import trader.common.tag.ExerciseTags;

public class IntegratedTicketChart extends AbstractChartPanel {
   private final HotkeyBinding hotkeys;
   private final SelectionProvider selectionProvider;
   /**
    * Field initializers run after super(...) returns, so this provider, hotkeys and
    * selectionProvider are all unset while the AbstractChartPanel constructor executes.
    */
   private final cybezo.hotkey.HotkeyProvider hotkeyBinding = new HotkeyProvider(this);

   public IntegratedTicketChart(TwsChartSettings settings, ChartHost client, HotkeyBinding keys, SelectionProvider provider, MarketDataButtons buttons, AccountSource connection) {
      super(settings, client, buttons, connection);
      this.hotkeys = keys;
      this.selectionProvider = provider;
      this.getChartPainter().setHeaderVisible(false);
      this.add(this.getContentPanel(), "Center");
      // Subscribes the inherited settingsObserver to the graph settings map.
      this.getGraphSettingsMap().registerObserver(this.settingsObserver);
   }

   @Override
   public cybezo.hotkey.HotkeyProvider getHotkeyProvider() {
      return this.hotkeyBinding;
   }

   @Override
   public void onLayout() {
      boolean suppressedFlag = IntegratedTicketWindow.suppressed;
      IntegratedTicketChart target;
      if (!suppressedFlag) {
         if (this.isDestroyed()) {
            return;
         }

         target = this;
      } else {
         target = this;
      }

      // The chart data's title goes to the painter and, when the host has a title bar, to the
      // title bar too; a destroyed panel updates neither.
      String title = target.getChartData().getSettings().getTitle();
      this.getChartPainter().setTitle(title);
      ChartTitleWindow guard = this.getChartHost().getTitleBar();
      if (!suppressedFlag) {
         if (guard == null) {
            return;
         }

         guard = this.getChartHost().getTitleBar();
      }

      guard.setTitle(title);
   }

   @Override
   public void onSaveImage() {
   }

   @Override
   public void onTimeSales() {
   }

   @Override
   public void onSelection(long since, long till, HotkeySelection request) {
   }

   @Override
   public void onPrint() {
   }

   @Override
   protected void hideFrame() {
   }

   @Override
   protected void refreshGraphList() {
      boolean suppressedFlag = IntegratedTicketWindow.suppressed;
      super.refreshGraphList();
      IntegratedTicketChart target;
      if (!suppressedFlag) {
         // Only the first graph key's settings decide, and with no keys nothing changes. When
         // enabled, extended hours is the inverse of the regular-trading-hours-only setting
         // (RTH-only true gives setExtendedHours(false)), and then the host's dashboard is
         // refreshed.
         if (this.getGraphKeys().size() == 0) {
            return;
         }

         target = this;
      } else {
         target = this;
      }

      TwsGraphSettings settings = target.getGraphSettingsMap().getSettings((GraphKey) this.getGraphKeys().get(0));
      if (settings.isEnabled()) {
         boolean isExtended = this.getWindowConfig().isRegularTradingHoursOnly();
         if (!suppressedFlag) {
            isExtended = !isExtended;
         }

         this.setExtendedHours(isExtended);
         this.getChartHost().refreshAll();
      }

   }

   @Override
   public void onCompareToIndex() {
   }

   /**
    * Every redraw, including the one from the host's reloadSettings, also closes the host window
    * once its ticket window has closed.
    */
   @Override
   public void redraw() {
      super.redraw();
      ((IntegratedTicketWindow) this.getChartHost()).closeWindow();
   }

   @Override
   public boolean isFrozen() {
      return true;
   }

   @Override
   public void onConfigure() {
      this.notifyServiceEvent(GenericConfigNodes.CHART, ExerciseTags.INTEGRATED_TICKET.text());
   }

   @Override
   public void reload() {
      if (!IntegratedTicketWindow.suppressed) {
         if (this.isDestroyed()) {
            return;
         }
      }

      super.reload();
   }

   @Override
   protected void checkRedrawReady() {
      super.checkRedrawReady();
      JFrame frame = this.getChartHost().getFrame();
      // invalidate followed by validate forces a fresh layout pass over the whole host frame
      // before the repaint, so size changes from the redraw take effect.
      frame.invalidate();
      frame.validate();
      frame.repaint();
   }

   @Override
   public HotkeyBinding getHotkeyBinding() {
      return ((IntegratedTicketWindow) this.getChartHost()).getHotkeys();
   }

   @Override
   public void displayMessage(StyledLabel data) {
      ((IntegratedTicketWindow) this.getChartHost()).handleData(data);
   }

   public boolean canEditLayout() {
      return false;
   }

   /**
    * Package accessors used by HotkeyProvider, which holds only the owning chart.
    */
   static HotkeyBinding getHotkeysOf(IntegratedTicketChart owner) {
      return owner.hotkeys;
   }

   static SelectionProvider getSelectionOf(IntegratedTicketChart owner) {
      return owner.selectionProvider;
   }
}
