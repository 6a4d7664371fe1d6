/*
 * Resolves indicator names through the settings type's plain names and looks up line names in the
 * attributes' name table.
 */
package solleza.indicator;

import com.ib.support.indicator.LinePredicate;

import solleza.settings.SettingsType;

class PlainIndicatorNames implements IndicatorNames {
    public String resolveName(SettingsType settingsType, String indicatorClassName) {
        return settingsType.getPlainName(indicatorClassName);
    }
    
    public String[] resolveNames(
        SpreadRangeException attrs,
        String lineIds,
        LinePredicate predicate) {
        
        // Uses the name table of the given attributes directly, with no descriptor lookup.
        return attrs.getNameTable().findNames(lineIds, predicate);
    }
}
