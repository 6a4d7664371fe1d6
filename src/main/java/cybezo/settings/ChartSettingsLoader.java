package cybezo.settings;

import jclient.ValueHandle;

import belvalio.chart.TwsChartSettings;

/**
 * Loads what a chart's settings take from its contract: its description as the chart's title.
 */
public class ChartSettingsLoader {
   public static void load(ValueHandle handle, TwsChartSettings settings) {
      settings.setDescription(handle.getDescription());
   }
}
