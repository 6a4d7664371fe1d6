package scanner.sidecar.vehicle;

import javax.swing.JPanel;

import scanner.AdvancedFilter;

/**
 * A panel that edits filters: it shows what a set of filters holds for it.
 */
public abstract class FilterPanelBase extends JPanel
{
   public abstract void applyFilter(AdvancedFilter filter);
}
