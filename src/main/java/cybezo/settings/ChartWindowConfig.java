package cybezo.settings;

import java.awt.Dimension;
import java.util.HashSet;
import java.util.Set;

import solleza.settings.Preset;
import solleza.settings.TimePeriod;

import belvalio.Settings;
import belvalio.chart.TwsChartSettings;

import trader.common.tag.ActionTag;

/**
 * The settings of the chart windows, read from the program's settings file; the changes made to it
 * are applied to each chart.
 */
public class ChartWindowConfig {
   private final Settings settings;
   private final ChartColorMgr colorScheme = new ChartColorMgr();
   private final Set changes = new HashSet();
   private boolean ordersChanged;
   private boolean redrawRequested;
   private boolean scheduleResetRequested;
   private boolean dataRebuild;
   private boolean seriesReset;
   private boolean editing;

   public ChartWindowConfig(Settings settings) {
      this.settings = settings;
   }

   public TimePeriod getDefaultTimePeriod() {
      return TimePeriod.valueOf(this.settings.get("chart.period", TimePeriod.ONE_DAY.name()));
   }

   public Preset getDefaultBarSize() {
      return Preset.valueOf(this.settings.get("chart.barSize", Preset.FIVE_MINUTES.name()));
   }

   public boolean isRegularTradingHoursOnly() {
      return this.settings.getBoolean("chart.rth", true);
   }

   public boolean isLiveUpdate() {
      return this.settings.getBoolean("chart.liveUpdate", true);
   }

   public String getTitle() {
      return this.settings.get("chart.title", "");
   }

   /** The size of a new chart window. */
   public Dimension getLayout() {
      return new Dimension(this.settings.getInt("chart.width", 800), this.settings.getInt("chart.height", 500));
   }

   /** New charts are made from these defaults and show as they say. */
   public boolean isCreateFromDefaults() {
      return this.settings.getBoolean("chart.createFromDefaults", false);
   }

   public void setCreateFromDefaults(boolean fromDefaults) {
      this.settings.set("chart.createFromDefaults", String.valueOf(fromDefaults));
   }

   public boolean isShowLegend() {
      return this.settings.getBoolean("chart.showLegend", true);
   }

   public void setShowLegend(boolean show) {
      this.settings.set("chart.showLegend", String.valueOf(show));
   }

   public boolean isShowAxis() {
      return this.settings.getBoolean("chart.showAxis", true);
   }

   public void setShowAxis(boolean show) {
      this.settings.set("chart.showAxis", String.valueOf(show));
   }

   public boolean isShowPriceLines() {
      return this.settings.getBoolean("chart.showPriceLines", true);
   }

   public void setShowPriceLines(boolean show) {
      this.settings.set("chart.showPriceLines", String.valueOf(show));
   }

   public boolean isShowGrid() {
      return this.settings.getBoolean("chart.showGrid", true);
   }

   public void setShowGrid(boolean show) {
      this.settings.set("chart.showGrid", String.valueOf(show));
   }

   public boolean isHideOrders() {
      return this.settings.getBoolean("chart.hideOrders", false);
   }

   public void setHideOrders(boolean hide) {
      this.settings.set("chart.hideOrders", String.valueOf(hide));
   }

   public void setOpenChartTrader(boolean open) {
      this.settings.set("chart.openChartTrader", String.valueOf(open));
   }

   public void setShowTrades(boolean show) {
      this.settings.set("chart.showTrades", String.valueOf(show));
   }

   /** Charts whose settings dialog shows no data panel. */
   public boolean isSettingsPanelHidden() {
      return this.settings.getBoolean("chart.hideSettingsPanel", false);
   }

   /** How many charts one chart window holds at most, its first one included. */
   public int getMaxCharts() {
      return this.settings.getInt("chart.maxCharts", 4);
   }

   /** The dashboard beside a ticket's chart is shown (settings key chart.dashboard). */
   public boolean isDashboardVisible() {
      return this.settings.getBoolean("chart.dashboard", false);
   }

   public void setDashboardVisible(boolean visible) {
      this.settings.set("chart.dashboard", String.valueOf(visible));
   }

   /** Regular trading hours only; changed while a settings page edits the config, the charts' data is built again. */
   public void setRegularTradingHoursOnly(boolean rth) {
      if (this.editing && rth != isRegularTradingHoursOnly()) {
         this.dataRebuild = true;
      }
      this.settings.set("chart.rth", String.valueOf(rth));
   }

   /** A settings page edits the config, or no longer does. */
   public void setEditing(boolean editing) {
      this.editing = editing;
   }

   /** The settings were read again: the charts redraw with them, with a new schedule. */
   public void reload() {
      this.redrawRequested = true;
      this.scheduleResetRequested = true;
   }

   public ChartColorMgr getColorScheme() {
      return this.colorScheme;
   }

   public boolean hasChanged(ActionTag tag) {
      return this.changes.contains(tag);
   }

   public boolean isOrdersChanged() {
      return this.ordersChanged;
   }

   public boolean isRedrawRequested() {
      return this.redrawRequested;
   }

   public boolean isScheduleResetRequested() {
      return this.scheduleResetRequested;
   }

   public boolean needsDataRebuild() {
      return this.dataRebuild;
   }

   public boolean needsSeriesReset() {
      return this.seriesReset;
   }

   /** Applies the window settings to a chart; the changes count as applied afterwards. */
   public void apply(TwsChartSettings chartSettings) {
      chartSettings.setConfig(this);
      this.changes.clear();
      this.ordersChanged = false;
      this.redrawRequested = false;
      this.scheduleResetRequested = false;
      this.dataRebuild = false;
      this.seriesReset = false;
   }
}
