/*
 * Hosts a chart inside an integrated ticket frame and owns its lifecycle. The constructor wires
 * the chart actions, plot handler, window settings, title window and a window listener. initialize
 * then builds the IntegratedTicketChart once, places it under the market data buttons in
 * contentPanel and starts it; cleanup and destroy take it down again. Many methods dereference
 * chart directly, so they need initialize to have run and cleanup not to have cleared it. The
 * public static suppressed flag is also read by the package's helper classes; it makes the guarded
 * methods skip their null and destroyed checks.
 */
package com.ib.chart.integratedticket;

import com.ib.chart.AbstractChartHost;
import com.ib.chart.action.ChartActions;
import com.ib.chart.charting.ChartPainter;
import com.ib.chart.charting.gui.ChartPlotHandler;
import com.ib.chart.gui.ChartActionHandler;
import com.ib.chart.gui.ChartContext;
import com.ib.chart.gui.ChartTitleWindow;
import com.ib.chart.gui.DashboardPanel;

import feature.configure.plugins.generic.GenericConfigNodes;
import feature.integratedticket.IntegratedTicketFrame;
import feature.integratedticket.TicketChartView;
import feature.mdbuttons.MarketDataButtons;

import solleza.indicator.IndicatorUtil;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jccp.MarketDataType;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.record.KeepAlivePreference;

import cybezo.data.StyledLabel;
import cybezo.settings.ChartSettingsLoader;
import cybezo.settings.ChartWindowConfig;

import belvalio.AbstractContent;
import belvalio.IntegratedTicketContent;
import belvalio.chart.ChartSettingsException;
import belvalio.chart.ChartSettingsFactory;
import belvalio.chart.ChartWindowSetting;
import belvalio.chart.TwsChartSettings;

import veldaren.MessagePanel;
import veldaren.TwsMenu;

import trader.common.AccountSource;
import trader.common.hotkey.HotkeyBinding;
import trader.common.tag.ExerciseTags;
import trader.configuration.ConfigurationListener;

import obtator.trader.common.Destroyable;

import jutils.Logger;

public class IntegratedTicketWindow extends AbstractChartHost implements TicketChartView, ChartActionHandler, Destroyable {
   private final IntegratedTicketFrame window;
   private final ClientContext client;
   private IntegratedTicketChart chart;
   /**
    * ChartActions for this host; buildMenu reads its actions and menu factories, and destroy
    * releases it.
    */
   private final ChartActions renderer;
   private DashboardPanel chartWindow;
   private final ChartWindowSetting windowSetting;
   private final ChartPlotHandler plotHandler;
   private ChartTitleWindow titleWindow;
   private JPanel holderPanel;
   private WindowAdapter windowListener;
   /**
    * Set once by destroy and never cleared, so destroy's teardown runs only once.
    */
   private boolean destroyed;
   private TwsMenu chartMenu;
   private TwsMenu settingsMenu;
   private MarketDataButtons marketDataButtons;
   /**
    * Stays the frame's chart panel for the window's life: initialize fills it, and showLoading and
    * restoreChart swap the chart and the loading message in its center.
    */
   private final JPanel contentPanel = new JPanel(new BorderLayout());
   private final ConfigurationListener configListener = new ConfigChangeListener(this);
   private final AccountSource connectionProvider = new ConnectionProvider(this);
   /**
    * While true, this class and the package helpers skip their null, destroyed and
    * already-initialized checks.
    */
   public static boolean suppressed;


   @Override
   public ChartActions getActions() {
      return this.renderer;
   }

   @Override
   public ChartPlotHandler getPlotHandler() {
      return this.plotHandler;
   }

   @Override
   public ChartWindowSetting getWindowSetting() {
      return this.windowSetting;
   }

   public IntegratedTicketChart getChart() {
      return this.chart;
   }

   @Override
   public JFrame getFrame() {
      return this.window;
   }

   @Override
   public HotkeyBinding getHotkeys() {
      return this.window.getHotkeys();
   }

   public boolean hasChart() {
      return this.chart != null;
   }

   @Override
   public ChartTitleWindow getTitleBar() {
      return this.titleWindow;
   }

   @Override
   public boolean isDestroyed() {
      return this.destroyed;
   }

   @Override
   public ChartPainter getChartModel() {
      // Throws NullPointerException when chart is null, that is before initialize or after
      // cleanup.
      return this.chart.getChartPainter();
   }

   public IntegratedTicketWindow(IntegratedTicketFrame window) {
      this.client = ClientContext.getInstance();
      this.window = window;
      this.renderer = new ChartActions(this);
      // Built here, but attached only in initialize and detached in destroy.
      this.plotHandler = new TicketPlotHandler(this);
      // client must be assigned first, because getConfig reads through it.
      this.windowSetting = new ChartWindowSetting(this.getConfig());
      this.titleWindow = new ChartTitleWindow(this.client, this.window.getTicketPanel().getModel().getSubject(), this);
      this.windowListener = new TicketWindowListener(this);
      this.window.addWindowListener(this.windowListener);
   }

   @Override
   public void setActive(boolean guard) {
      // Shows or hides the dashboard in the frame; before initialize has built chartWindow this
      // does nothing.
      boolean suppressedFlag = suppressed;
      IntegratedTicketWindow target;
      if (!suppressedFlag) {
         if (this.chartWindow == null) {
            return;
         }

         target = this;
      } else {
         target = this;
      }

      target.window.showDashboard(guard, this.chartWindow);
   }

   /**
    * Settings manager first, then the window config, then the redraw. The chart's redraw also
    * closes this window once the ticket window has closed, and chart must exist.
    */
   @Override
   public void reloadSettings() {
      this.client.getSettings().reload();
      this.getConfig().reload();
      this.chart.redraw();
   }

   @Override
   public ChartWindowConfig getConfig() {
      return this.client.getSettings().getChartSettings().getWindowSettings().getChartWindowConfig();
   }

   @Override
   public void onToggleCrosshair() {
      this.chart.onToggleCrosshair();
   }

   @Override
   public TwsChartSettings getSettings() {
      IntegratedTicketChart current = this.chart;
      // Before initialize, callers get TwsChartSettings.DEFAULT instead of the chart's settings.
      if (!suppressed) {
         if (current == null) {
            return TwsChartSettings.DEFAULT;
         }

         current = this.chart;
      }

      return current.getChartData().getSettings();
   }

   /**
    * Receives the chart's messages through IntegratedTicketChart.displayMessage and shows them in
    * the frame.
    */
   public void handleData(StyledLabel guard) {
      this.window.showMessage(guard);
   }

   @Override
   public void refreshAll() {
      // Refreshes the dashboard, which exists only between initialize and cleanup;
      // IntegratedTicketChart.refreshGraphList calls this.
      this.chartWindow.refresh();
   }

   @Override
   public AbstractContent getContent() {
      return this.window.getContents().find(IntegratedTicketContent.class);
   }

   /**
    * onAccountChanged updates the frame's handle, while updateAccount updates the chart's contract
    * source and needs an initialized chart.
    */
   public void onAccountChanged(ValueHandle guard) {
      this.window.updateValue(guard);
   }

   public void updateAccount(ValueHandle guard) {
      this.chart.getContractSource().update(guard);
   }

   public void initialize() {
      boolean suppressedFlag = suppressed;
      IntegratedTicketWindow target;
      if (!suppressedFlag) {
         // With suppressed clear, calling again once the chart exists does nothing, so at most one
         // chart is built until cleanup clears it.
         if (this.chart != null) {
            return;
         }

         target = this;
      } else {
         target = this;
      }

      ChartWindowConfig cfg = target.client.getSettings().getChartSettings().getWindowSettings().getChartWindowConfig();
      // Settings are created from the frame's value handle and the shared window config. They are
      // then loaded for that handle and given the frame's state before the chart is built from
      // them.
      TwsChartSettings settings = ChartSettingsFactory.create(this.window.getValueHandle(), cfg);
      ChartSettingsLoader.load(this.window.getValueHandle(), settings);
      settings.storeFrameState(this.window);
      this.marketDataButtons = new TicketButtonsPanel(this, MarketDataType.TOP, KeepAlivePreference.AS_IS, false);
      this.chart = new IntegratedTicketChart(settings, this, this.getHotkeys(), this.window.getSelectionProvider(), this.marketDataButtons, this.connectionProvider);
      // The content panel is rebuilt with the buttons on top and the chart in the center,
      // installed in the frame, and laid out again.
      this.contentPanel.removeAll();
      this.contentPanel.add(this.marketDataButtons.getPanel(), "North");
      this.contentPanel.add(this.chart.getContentPanel(), "Center");
      this.window.setChartPanel(this.contentPanel);
      this.contentPanel.revalidate();
      this.contentPanel.repaint();
      // Graph keys are collected before the settings are committed and the plot handler attaches.
      // After that, the window setting, the data listener and the config listener are tied to the
      // new chart and settings.
      this.chart.collectGraphKeys();
      settings.commit();
      this.plotHandler.attach();
      this.windowSetting.setSettings(settings);
      this.chart.addDataListener(this);
      this.client.addConfigListener(GenericConfigNodes.CHART, this.configListener);
      // restore and display start the chart: its contracts, then its data.
      try {
         this.chart.restore();
         this.chart.display();
      } catch (ChartSettingsException e) {
         // A settings failure is logged and initialization continues, so the dashboard is still
         // built.
         Logger.logException("Cannot start the ticket chart of " + this.window.getValueHandle(), e);
      }
      this.chartWindow = new DashboardPanel(this);
      this.chartWindow.refresh();
      // DeferredUpdate runs later on the event dispatch thread, after this method has returned.
      SwingUtilities.invokeLater(new DeferredUpdate(this));
   }

   public void cleanup() {
      boolean suppressedFlag = suppressed;
      // Teardown order: hide the chart, dispose the dashboard, drop the config listener, then
      // detach and destroy the chart. Finally chart and chartWindow are cleared so initialize can
      // build again.
      this.window.setChartShown(false);
      IntegratedTicketWindow target = this;
      if (!suppressedFlag) {
         if (target.chartWindow != null) {
            this.chartWindow.dispose();
         }

         target = this;
      }

      IntegratedTicketWindow next;
      if (!suppressedFlag) {
         if (target.configListener != null) {
            this.client.removeConfigListener(GenericConfigNodes.CHART, this.configListener);
         }

         next = this;
      } else {
         next = target;
      }

      IntegratedTicketWindow last;
      if (!suppressedFlag) {
         if (next.chart != null) {
            this.chart.removeDataListener(this);
            this.chart.destroy();
         }

         this.chart = null;
         next = this;
         last = next;
      } else {
         last = next;
      }

      last.chartWindow = null;
   }

   public void destroy() {
      boolean suppressedFlag = suppressed;
      // Captured before cleanup nulls chartWindow, so the dashboard can still be hidden in the
      // frame afterwards.
      DashboardPanel dashboard = this.chartWindow;
      IntegratedTicketWindow target;
      if (!suppressedFlag) {
         if (this.destroyed) {
            return;
         }

         this.destroyed = true;
         this.cleanup();
         this.renderer.release();
         this.plotHandler.detach();
         this.titleWindow.dispose();
         target = this;
      } else {
         target = this;
      }

      if (!suppressedFlag) {
         if (dashboard != null) {
            this.window.showDashboard(false, dashboard);
         }

         target = this;
      }

      target.window.removeWindowListener(this.windowListener);
   }

   public void addIndicator(IndicatorUtil indicator) {
      this.chart.addIndicator(indicator);
   }

   public void onZoomIn() {
      this.chart.onZoomIn();
   }

   public void onZoomOut() {
      this.chart.onZoomOut();
   }

   public void onShowHideVolume() {
      this.getChart().onShowHideVolume();
   }

   @Override
   public void onAddArrow() {
      this.getChart().getChartPainter().addArrow();
   }

   public void onRemoveMarker() {
      this.chart.onRemoveMarker();
   }

   public void onRemoveAllMarker() {
      this.chart.onRemoveAllMarker();
   }

   public void onUndo() {
      this.getChart().getChartPainter().getHistory().undo();
   }

   public void onRedo() {
      this.getChart().getChartPainter().getHistory().redo();
   }

   public void onGoTo() {
      this.getChart().onGoTo();
   }

   public void onRefresh() {
      this.getChart().onRefresh();
   }

   public void onGoToNow() {
      this.getChart().onGoToNow();
   }

   public void onPrimaryChartParameters() {
      this.chart.onPrimaryChartParameters();
   }

   public void onAddHorizontalSpace() {
      this.getChart().onAddHorizontalSpace();
   }

   public void onRemoveHorizontalSpace() {
      this.getChart().onRemoveHorizontalSpace();
   }

   public void onAddFibonacciLine() {
      this.getChart().getChartPainter().addFibonacciLine();
   }

   public void onToggleBarType() {
      this.getChart().onToggleBarType();
   }

   public void onOpenDashboard() {
      ChartWindowConfig config = this.getConfig();
      // Flips the stored dashboard visibility and applies the new value through setActive.
      boolean toggle = this.getConfig().isDashboardVisible();
      if (!suppressed) {
         toggle = !toggle;
      }

      config.setDashboardVisible(toggle);
      this.setActive(this.getConfig().isDashboardVisible());
   }

   public void closeWindow() {
      this.window.closeWindow();
   }

   public TwsMenu buildMenu() {
      boolean suppressedFlag = suppressed;
      // Builds a fresh root menu on each call. The chart and settings submenus are created once
      // and reused afterwards, and separators group the remaining actions.
      TwsMenu root = new TwsMenu("Chart_Txt");
      root.add(this.renderer.getTopAction());
      root.add(ChartActions.toMenuItem(this.renderer.getTopToggleAction()));
      TwsMenu menu = this.chartMenu;
      if (!suppressedFlag) {
         if (menu == null) {
            this.chartMenu = this.renderer.getChartMenuFactory().createMenu();
         }

         root.add(this.chartMenu);
         root.add(this.renderer.getChartMenuNextAction());
         root.add(this.renderer.getChartMenuLastAction());
         menu = this.settingsMenu;
      }

      if (!suppressedFlag) {
         if (menu == null) {
            this.settingsMenu = this.renderer.getSettingsMenuFactory().createMenu();
         }

         root.add(this.settingsMenu);
         root.add(this.renderer.getSettingsMenuNextAction());
         root.add(this.renderer.getSettingsMenuLastAction());
         root.addSeparator();
         root.add(this.renderer.getMiddleAction());
         root.addSeparator();
         root.add(this.renderer.getUpperPairStartAction());
         root.add(this.renderer.getUpperPairEndAction());
         root.addSeparator();
         root.add(this.renderer.getCenterAction());
         root.addSeparator();
         root.add(this.renderer.getLowerPairStartAction());
         root.add(this.renderer.getLowerPairEndAction());
         root.addSeparator();
         root.add(this.renderer.getTrioStartAction());
         root.add(this.renderer.getTrioMiddleAction());
         root.add(ChartActions.toMenuItem(this.renderer.getTrioToggleAction()));
         root.addSeparator();
         root.add(this.renderer.getNearEndAction());
         root.addSeparator();
         root.add(this.renderer.getBottomAction());
         menu = root;
      }

      return menu;
   }

   public void reloadLayout() {
      this.chart.restart();
      this.chart.relayout();
   }

   public void restoreChart() {
      // Reverses showLoading by taking the loading panel out and putting the chart back in the
      // center; it assumes showLoading has already created holderPanel.
      this.contentPanel.remove(this.holderPanel);
      this.contentPanel.add(this.chart.getContentPanel(), "Center");
      this.contentPanel.revalidate();
      this.contentPanel.repaint();
   }

   public void showLoading() {
      boolean suppressedFlag = suppressed;
      JPanel panel = this.holderPanel;
      if (!suppressedFlag) {
         // The loading message panel is built on first use and reused; it replaces the chart in
         // the center until restoreChart.
         if (panel == null) {
            this.holderPanel = new MessagePanel(ExerciseTags.LOADING.text());
         }

         this.contentPanel.remove(this.chart.getContentPanel());
         this.contentPanel.add(this.holderPanel, "Center");
         this.contentPanel.revalidate();
         panel = this.contentPanel;
      }

      panel.repaint();
   }

   @Override
   public boolean isLoaded() {
      // Loaded means the chart data already holds data; this needs an initialized chart.
      return this.getChart().getChartData().hasData();
   }

   @Override
   public ChartContext asChartView() {
      return this.getChart();
   }

   /**
    * Package accessors for ConnectionProvider and TicketButtonsPanel, which hold only the owning
    * window.
    */
   static IntegratedTicketFrame getWindow(IntegratedTicketWindow owner) {
      return owner.window;
   }

   static ChartTitleWindow getTitleWindowOf(IntegratedTicketWindow owner) {
      return owner.titleWindow;
   }

   static MarketDataButtons getMarketDataButtons(IntegratedTicketWindow owner) {
      return owner.marketDataButtons;
   }

   static JPanel getContentPanel(IntegratedTicketWindow owner) {
      return owner.contentPanel;
   }
}
