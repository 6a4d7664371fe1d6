package scanner.sidecar.vehicle.fields.selector;

import java.awt.Component;

/**
 * What the field selector shows of its cells: their titles, their tags and the colours.
 */
public interface SelectorDataSource
{
   /** The tag at the position of the cell, or null. */
   Component getCellComponent(SelectorCell cell, int pos);

   int getCellCount(SelectorCell cell);

   String getColumnTitle(SelectorCell cell);

   ColorScheme getColors();
}
