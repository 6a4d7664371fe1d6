package scanner.sidecar.gradient;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import jcolumn.Column;
import jcolumn.TickerColumn;

import jtable.basic.OrderTable;
import jtable.basic.RowMetrics;
import jtable.layout.LayoutTable;

import veldaren.plaf.CellPanel;

/**
 * The header of the gradient column: one cell per lamp, titled with its column, as wide as the
 * lamp; and the column of the lamp at a point of a cell.
 */
public class ColumnResolver extends JPanel implements TableCellRenderer {
    private final GradientCellRenderer renderer;
    private final TableCellRenderer headerRenderer;

    /** A null header renderer takes the table header's own for the header's background. */
    public ColumnResolver(GradientCellRenderer renderer, TableCellRenderer headerRenderer) {
        super(new GapLayout(0));
        this.renderer = renderer;
        this.headerRenderer = headerRenderer;
        setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        removeAll();
        TableCellRenderer background = headerRenderer != null ? headerRenderer : table.getTableHeader().getDefaultRenderer();
        Component header = background.getTableCellRendererComponent(table, "", false, false, -1, column);
        setBackground(header.getBackground());
        setForeground(header.getForeground());
        for (TickerColumn lamp : lampColumns(table)) {
            CellPanel cell = GradientCellRenderer.accessCellPanel(renderer, lamp);
            cell.setText(abbreviate(lamp.getHeaderText()));
            cell.setPreferredSize(new Dimension(GradientCellRenderer.accessColumnWidth(renderer, table) - GradientCellRenderer.CELL_GAP, table.getRowHeight()));
            add(cell);
        }
        return this;
    }

    private static String abbreviate(String text) {
        return text == null || text.length() <= 3 ? text : text.substring(0, 3);
    }

    private static List<TickerColumn> lampColumns(JTable table) {
        List<TickerColumn> columns = new ArrayList<TickerColumn>();
        RowMetrics metrics = ((OrderTable) table.getModel()).getMetrics();
        if (metrics == null) {
            return columns;
        }
        for (int id : metrics.getLedColumnIds()) {
            Column column = GradientIndicatorColumn.findColumn((LayoutTable) table, id);
            if (column instanceof TickerColumn) {
                columns.add((TickerColumn) column);
            }
        }
        return columns;
    }

    /** The column of the lamp at x pixels into the gradient cell, or null past the last lamp. */
    public static TickerColumn resolveColumn(ColumnResolver helper, JTable table, int x) {
        int edge = helper.getInsets().left;
        for (TickerColumn column : lampColumns(table)) {
            edge += GradientCellRenderer.accessColumnWidth(helper.renderer, table);
            if (x < edge) {
                return column;
            }
        }
        return null;
    }
}
