/*
 * Renders a table cell as a row of round indicators, one for each LED column id in the table
 * model's row metrics that resolves to a TickerColumn. Each render clears the panel, looks up or
 * creates a cached GradientIndicatorUpdater per column key, feeds it the row's numeric value and
 * raw value with the current palette, and adds its painter at a square size equal to the row
 * height. Updaters, cell panels and the palette are created lazily and cached; clear drops the
 * palette and updaters so the next render builds them again from the current settings.
 * getPreferredWidth counts the same columns to size the cell.
 */
package scanner.sidecar.gradient;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.TableRow;

import jcolumn.Column;
import jcolumn.TickerColumn;

import jtable.basic.RowMetrics;
import jtable.basic.OrderTable;

import jtable.layout.LayoutTable;

import veldaren.plaf.CellPanel;

import scanner.sidecar.SidecarContext;

public class GradientCellRenderer extends JPanel implements TableCellRenderer {
    /**
     * Pixel gap between indicators, set to 5 in the static initializer; it is also added to the
     * row height to give each indicator's slot width.
     */
    public static int CELL_GAP;
    private static final Border CELL_BORDER;
    private GradientPalette config;
    /**
     * Column key to GradientIndicatorUpdater; entries are kept until clear.
     */
    private final Map indicatorCells;
    /**
     * Column key to CellPanel; clear does not empty this map.
     */
    private final Map cellPanels;
    private final ColumnResolver helper;

    public GradientCellRenderer() {
        this.indicatorCells = new HashMap();
        this.cellPanels = new HashMap();
        this.helper = new ColumnResolver(this, null);
        this.setLayout(new GapLayout(GradientCellRenderer.CELL_GAP));
        this.setOpaque(true);
    }

    public ColumnResolver getHelper() {
        return this.helper;
    }

    public GradientIndicatorUpdater findCell(final GradientIndicator indicator) {
        for (final GradientIndicatorUpdater cell : (Collection<GradientIndicatorUpdater>) this.indicatorCells.values()) {
            // Linear search by identity of the painter; returns null when no cached updater owns
            // the given indicator.
            if (GradientPalette.sentinel != 0 || cell.getPainter() != indicator) {
                if (GradientPalette.sentinel == 0) {
                    continue;
                }
                break;
            } else {
                if (GradientPalette.sentinel != 0) {
                    return null;
                }
                return cell;
            }
        }
        return null;
    }

    private int getRowHeight(final JTable table) {
        return table.getRowHeight();
    }

    private int getColumnWidth(final JTable table) {
        // Each indicator is a square of row height, so its slot is row height plus one gap: row
        // height 16 gives 21.
        return this.getRowHeight(table) + GradientCellRenderer.CELL_GAP;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        if (GradientPalette.sentinel == 0) {
            // The same panel serves every cell, so the previous cell's indicators must be removed
            // first or they would pile up.
            this.removeAll();
            if (SidecarContext.isGradientEnabled()) {
                final OrderTable ot = (OrderTable) table.getModel();
                final RowMetrics columnGroup = ot.getMetrics();
                TableRow tr;
                if (GradientPalette.sentinel != 0 || columnGroup != null) {
                    tr = (TableRow) ot.getValueAt(row, column);
                    if (GradientPalette.sentinel != 0 || tr != null) {
                        final LayoutTable table2 = (LayoutTable) table;
                        // Column ids that do not resolve to a TickerColumn are skipped, so
                        // indicators appear only for resolvable columns, in the order the metrics
                        // list them.
                        for (final int tradingColumn : columnGroup.getLedColumnIds()) {
                            final Column gradientColumn = GradientIndicatorColumn.findColumn(table2, tradingColumn);
                            if (GradientPalette.sentinel != 0) {
                                return this;
                            }
                            if (GradientPalette.sentinel == 0) {
                                if (gradientColumn != null && (GradientPalette.sentinel != 0
                                        || gradientColumn instanceof TickerColumn)) {
                                    final TickerColumn gcol = (TickerColumn) gradientColumn;
                                    final GradientIndicatorUpdater cell = this.getIndicatorCell(gcol);
                                    final double tkVal = gcol.getNumericValue(tr);
                                    final Object amount = gcol.getValue(tr);
                                    cell.update(gcol, columnGroup, this.getConfig(), tkVal, amount);
                                    // Square preferred size at row height, which GapLayout keeps
                                    // as the indicator's width along the row.
                                    cell.getPainter().setPreferredSize(new Dimension(this.getRowHeight(table), this.getRowHeight(table)));
                                    this.add(cell.getPainter());
                                }
                                if (GradientPalette.sentinel == 0) {
                                    continue;
                                }
                            }
                            break;
                        }
                        // Styling uses the model index of the column, since the view index can
                        // differ after columns are moved.
                        ot.applyCellStyle(table, this, row, table.convertColumnIndexToModel(column), isSelected, hasFocus);
                    }
                }
            }
        }
        return this;
    }

    public int getPreferredWidth(final JTable table) {
        // Width starts from the helper's left and right insets and adds one slot per resolvable
        // TickerColumn: insets 2 and 2 with three columns at row height 16 give 4 + 3 * 21 = 67.
        int n = this.getHelper().getInsets().left + this.getHelper().getInsets().right;
        final OrderTable otable = (OrderTable) table.getModel();
        if (GradientPalette.sentinel != 0 || SidecarContext.isGradientEnabled()) {
            final RowMetrics columnGroup = otable.getMetrics();
            if (GradientPalette.sentinel != 0 || columnGroup != null) {
                final LayoutTable table2 = (LayoutTable) table;
                int indicatorCols = 0;
                for (final int tradingColumn : columnGroup.getLedColumnIds()) {
                    final Column c2 = GradientIndicatorColumn.findColumn(table2, tradingColumn);
                    if (GradientPalette.sentinel != 0) {
                        return n;
                    }
                    if (GradientPalette.sentinel == 0) {
                        if (c2 != null && (GradientPalette.sentinel != 0 || c2 instanceof TickerColumn)) {
                            ++indicatorCols;
                        }
                        if (GradientPalette.sentinel == 0) {
                            continue;
                        }
                    }
                    break;
                }
                n += indicatorCols * this.getColumnWidth(table);
            }
        }
        return n;
    }

    public TickerColumn getColumn(final JTable table, final int column) {
        return ColumnResolver.resolveColumn(this.helper, table, column);
    }

    private GradientIndicatorUpdater getIndicatorCell(final TickerColumn column) {
        // On the first request for a key, an indicator is created from the current gradient
        // settings and cached under that key.
        GradientIndicatorUpdater gradientIndicatorUpdater = (GradientIndicatorUpdater) this.indicatorCells.get(column.getKey());
        if (GradientPalette.sentinel == 0) {
            if (gradientIndicatorUpdater == null) {
                gradientIndicatorUpdater = new GradientIndicatorUpdater(ClientContext.getInstance().getSettings().getGradientSettings().createIndicator());
                this.indicatorCells.put(column.getKey(), gradientIndicatorUpdater);
            }
            return gradientIndicatorUpdater;
        }
        return gradientIndicatorUpdater;
    }

    private CellPanel getCellPanel(final TickerColumn column) {
        CellPanel panel = (CellPanel) this.cellPanels.get(column.getKey());
        if (GradientPalette.sentinel == 0) {
            if (panel == null) {
                panel = new CellPanel();
                // A new panel takes the column's cell style and the shared empty border before it
                // is cached.
                panel.applyStyle(column.getCellStyle());
                panel.setBorder(GradientCellRenderer.CELL_BORDER);
                this.cellPanels.put(column.getKey(), panel);
            }
            return panel;
        }
        return panel;
    }

    private GradientPalette getConfig() {
        if (GradientPalette.sentinel == 0) {
            // The palette is built from the settings once and reused until clear resets it.
            if (this.config == null) {
                this.config = ClientContext.getInstance().getSettings().getGradientSettings().createColors();
            }
            return this.config;
        }
        return this.config;
    }

    public void clear() {
        // Resetting the palette and updaters makes the next render pick up changed gradient
        // settings; cached cell panels are kept.
        this.config = null;
        this.indicatorCells.clear();
    }

    // Accessors used by ColumnResolver.
    static CellPanel accessCellPanel(final GradientCellRenderer renderer, final TickerColumn column) {
        return renderer.getCellPanel(column);
    }

    static int accessColumnWidth(final GradientCellRenderer renderer, final JTable table) {
        return renderer.getColumnWidth(table);
    }

    static {
        GradientCellRenderer.CELL_GAP = 5;
        CELL_BORDER = BorderFactory.createEmptyBorder(1, 2, 1, 3);
    }
}
