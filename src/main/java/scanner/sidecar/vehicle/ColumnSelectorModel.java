/*
 * Supplies selector cells for a template's columns. The constructor narrows the given columns with
 * a ColumnFilter named by the template's column source and fetches the template's sort/filter
 * source from the current sidecar context. It then precomputes, for each kept column id, a
 * position-to-tag map of "Sort" and "Filter" entries. getCellCount and getCellComponent read that
 * map to render small "S" and "F" labels, and getColumnTitle reads the filtered column set. The
 * sidecar context is looked up again through the client context singleton on every helper call.
 */
package scanner.sidecar.vehicle;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.Columns;

import jfix.ColumnFilter;

import jtable.basic.OrderTable;

import jutils.ColorPalette;
import jutils.Logger;

import scanner.filter.AbstractFilter;
import scanner.sidecar.SidecarContext;
import scanner.sidecar.SortFilterSource;
import scanner.sidecar.vehicle.fields.selector.ColorScheme;
import scanner.sidecar.vehicle.fields.selector.SelectorCell;
import scanner.sidecar.vehicle.fields.selector.SelectorDataSource;

import trader.common.FontUtil;
import trader.common.tag.ExerciseTags;

/**
 * a cell data model driven from the columns associated with the template
 *
 * columns are restricted via a filter, unless they carry a sort or filter
 */
public class ColumnSelectorModel
    implements SelectorDataSource
{
    private static final String SORT_LABEL = "Sort";
    private static final String FILTER_LABEL = "Filter";

    /**
     * Filtered copy of the columns given to the constructor; buildTagMap and getColumnTitle work
     * only on this set.
     */
    private final Columns columns;
    private final SortFilterSource sortFilterSource;
    /**
     * Maps an Integer column id to a map from Integer position to "Sort" or "Filter"; positions
     * run from 0, with the sort tag first when present.
     */
    private final Map tagsByColumn;
    private final ColorScheme colorScheme;

    public Columns getColumns()
    {
        return columns;
    }

    private static SidecarContext currentSidecar()
    {
        return ClientContext.getInstance().getSidecarContext();
    }

    public ColumnSelectorModel
        (SidecarScannerTemplate template
        ,Columns columns)
    {
        // filter to restrict Columns displayed
        String colSrc = template.getColumnSource();
        // When the template gives no column source, "STK" names the filter instead.
        colSrc = Logger.isNotEmpty(colSrc) ? template.getColumnSource() : "STK";
        ColumnFilter filter = ColumnFilter.fromName(colSrc);

        this.columns = filterColumns(template, columns, filter);
        // The source is requested for the full column set passed in, not the filtered one.
        sortFilterSource = currentSidecar().getSortFilterStore().sourceFor(template, columns);

        // Must come after both columns and sortFilterSource are assigned, since buildTagMap reads
        // each of them.
        tagsByColumn = buildTagMap();

        colorScheme = new ColorScheme();
        colorScheme.setBackground(jutils.ColorPalette.selectorBackground);
        colorScheme.setForeground(Color.WHITE);
        colorScheme.setSelectionBackground(new Color(0x99ccff));
        colorScheme.setSelectionForeground(Color.BLACK);
    }

    private Columns filterColumns(SidecarScannerTemplate template, Columns columnSet, ColumnFilter filter)
    {
        // Removal happens on a copy while the loop walks the original set, so removing does not
        // disturb the iteration.
        Columns cols = columnSet.copy();

        for (Column column : (Iterable<Column>) columnSet) {
            // columns carrying a sort or filter are always kept
            if (! hasSortOrFilter(template, column)) {
                // Without a sort or filter, a column is dropped when its category rejects the
                // filter, or when the category accepts it but the column itself does not match.
                if (column.getCategory().accepts(filter)) {
                    if (! column.matches(filter)) {
                        cols.remove(column);
                    }
                } else {
                    cols.remove(column);
                }
            }
        }

        return cols;
    }

    private boolean hasSortOrFilter(SidecarScannerTemplate template, Column column)
    {
        // Sorts are checked first; only when they are null or empty does a source built for this
        // single column id decide, by whether its filter list is non-empty.
        ScannerSortList sorts = currentSidecar().getSortFilterStore().sortsFor(template, column);
        SortFilterSource sortFilterSource
            = currentSidecar().getSortFilterStore().sourceFor(template, new int[] {column.getId()});

        if (sorts != null && ! sorts.isEmpty()) {
            return true;
        } else {
            if (sortFilterSource == null || sortFilterSource.getFilters().isEmpty()) {
                return false;
            } else {
                return true;
            }
        }
    }

    public Component getCellComponent(SelectorCell cell, int pos)
    {
        Integer colId = new Integer(cell.getColumnId());

        // we conditionally show the label based on a set presence
        // provided by the sorter or filter
        Map sortFilterTags = (Map) tagsByColumn.get(colId);
        // Example: a column with both a sort and a filter has {0: "Sort", 1: "Filter"}, so pos 1
        // yields the "F" label; a position with no entry gives null and hence no component.
        String title = (String) sortFilterTags.get(pos);

        if (FILTER_LABEL.equals(title)) {
            return createFilterLabel();
        } else {
            if (SORT_LABEL.equals(title)) {
                return createSortLabel();
            } else {
                return null;
            }
        }
    }

    private Component createFilterLabel()
    {
        return createLabel("F"
                          ,ExerciseTags.FILTER.text()
                          );
    }

    private Component createSortLabel()
    {
        return createLabel("S"
                          ,ExerciseTags.SORT.text()
                          );
    }

    private Component createLabel(String abbr, String tooltip)
    {
        JLabel label = new JLabel(abbr);
        // Three points smaller than the default label font, with 3 pixels of top padding so the
        // letter sits lower in the cell.
        label.setFont(FontUtil.deriveSize(label.getFont(), -3));
        label.setForeground(ColorPalette.tagForeground);
        label.setOpaque(false);
        label.setToolTipText(tooltip);
        label.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
        return label;
    }

    public int getCellCount(SelectorCell cell)
    {
        // The count is the number of tags for the column: 0, 1 or 2.
        return ((Map) tagsByColumn.get(new Integer(cell.getColumnId()))).size();
    }

    private Map buildTagMap()
    {
        Map tagMap = new HashMap();
        for (Column column : (Iterable<Column>) columns) {
            Integer colId = column.getId();
            Map sortFilterTags = new HashMap();
            int pos = 0;
            // pos advances only when a tag is added, so a column with only a filter gets "Filter"
            // at position 0.
            if (! sortFilterSource.getSorts(column.getId()).isEmpty()) {
                sortFilterTags.put(pos++, SORT_LABEL);
            }
            AbstractFilter filter = sortFilterSource.getFilter(column.getId());
            if (filter != null) {
                sortFilterTags.put(pos++, FILTER_LABEL);
            }
            tagMap.put(colId, sortFilterTags);
        }
        return tagMap;
    }

    public String getColumnTitle(SelectorCell cell)
    {
        return columns.findById(cell.getColumnId())
                      .getHeaderText()
                      ;
    }

    public ColorScheme getColors()
    {
        return colorScheme;
    }
}
