/*
 * Resolves indicator display names through the settings type's descriptor names, while multi-line
 * lookups go to the name table carried by the given attributes.
 */
package solleza.indicator;

import com.ib.support.indicator.LinePredicate;

import solleza.settings.SettingsType;

import jplugin.PluginRegistry;

class DescriptorIndicatorNames implements IndicatorNames {
    /**
     * Delegates directly to the settings type, keyed by the indicator's class name.
     */
    public String resolveName(SettingsType settingsType, String indicatorClassName) {
        return settingsType.getDescriptorName(indicatorClassName);
    }
    
    public String[] resolveNames(
        SpreadRangeException attrs,
        String lineIds,
        LinePredicate predicate) {
        
        IndicatorDescriptor descriptor = (IndicatorDescriptor) PluginRegistry.INSTANCE.lookup(attrs.getIndicatorId());
        return attrs.getNameTable().findNames(lineIds, predicate);
    }
}
