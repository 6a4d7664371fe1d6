/*
 * Lookups that name an indicator from a settings type and class name, and name several lines from
 * their ids.
 */
package solleza.indicator;

import com.ib.support.indicator.LinePredicate;

import solleza.settings.SettingsType;

/**
 * Names indicators and their lines.
 */
interface IndicatorNames {
    String resolveName(SettingsType settingsType, String indicatorClassName);

    String[] resolveNames(SpreadRangeException attrs, String lineIds, LinePredicate predicate);
}
