package solleza;

import solleza.settings.Preset;
import solleza.settings.TimePeriod;

import belvalio.chart.TwsChartSettings;

import cybezo.data.WeeklySchedule;

/**
 * Bar counts and period checks of a chart.
 */
public class BarMath {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Bars of the given size in the trading time of the period; a week or more counts whole weeks
     * of the schedule, a shorter period its average trading day.
     */
    public static int countBars(TimePeriod period, Preset preset, WeeklySchedule schedule) {
        double days = period.getDurationMillis() / (double) DAY_MILLIS;
        double tradingMillis;
        if (days >= 7) {
            tradingMillis = days / 7.0 * schedule.getTotalDuration();
        } else {
            tradingMillis = days * schedule.getAverageDuration();
        }
        return (int) (tradingMillis / (preset.getSeconds() * 1000L));
    }

    public static boolean isIntraday(TimePeriod period) {
        return period.getDurationMillis() <= DAY_MILLIS;
    }

    /**
     * True unless the loaded schedule has no trading time at all.
     */
    public static boolean hasSchedule(TwsChartSettings settings) {
        WeeklySchedule schedule = settings.getSchedule();
        return schedule == null || schedule.getTotalDuration() > 0;
    }
}
