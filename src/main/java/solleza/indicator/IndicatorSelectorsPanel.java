/*
 * A vertically stacked panel holding one selector per active spread of the range. All selectors
 * share the same plain flag and descriptor list. Loading and saving visit the selectors in order
 * and pass each one its position as the settings child index.
 */
package solleza.indicator;

import com.ib.support.indicator.SpreadItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import belvalio.chart.TwsIndicatorSettings;

public class IndicatorSelectorsPanel extends JPanel {
    private final List selectors = new ArrayList();
    
    public IndicatorSelectorsPanel(
        SpreadRangeException range, 
        boolean plain,
        ArIndicatorDescriptor descs)
    {
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        SpreadItem[] spreads = range.getSpreads();
        for (int i = 0; i < spreads.length; ++i) {
            SpreadItem spread = spreads[i];
            // Inactive spreads get no selector, so child indexes count active spreads only. For
            // spreads active, inactive, active, the selectors use indexes 0 and 1.
            if (spread.isActive()) {
                addSelector(plain, descs);
                
            }
        }
    }
    
    public void applySettings(TwsIndicatorSettings settings) {
        com.ib.support.indicator.IndicatorSelector[] selectors = getSelectors();
        for (int i = 0; i < selectors.length; ++ i) {
            IndicatorSelectorPanel s = (IndicatorSelectorPanel)selectors[i];
            s.loadSettings(settings, i);
        }
    }
    
    public boolean applySettingsChanged(TwsIndicatorSettings settings) {
        boolean changed = false;
        
        com.ib.support.indicator.IndicatorSelector[] selectors = getSelectors();
        for (int i = 0; i < selectors.length; ++ i) {
            IndicatorSelectorPanel s = (IndicatorSelectorPanel)selectors[i];
            // The non-short-circuit | makes every selector save, even after an earlier one has
            // already reported a change.
            changed = changed | s.saveSettings(settings, i);
        }
        return changed;
    }
    
    public com.ib.support.indicator.IndicatorSelector[] getSelectors() {
        // Returns a new array sized to the list, so callers cannot alter the stored list through
        // it.
        com.ib.support.indicator.IndicatorSelector[] r = new com.ib.support.indicator.IndicatorSelector[selectors.size()];
        return (com.ib.support.indicator.IndicatorSelector[])selectors.toArray(r);
    }
    
    private void addSelector(boolean plain, ArIndicatorDescriptor descs) {
        IndicatorSelectorPanel selector = new IndicatorSelectorPanel(plain, descs);
        selectors.add(selector);
        add(selector);
    }
}
