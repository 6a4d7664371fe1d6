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
