/*
 * A table row that shows one custom spread. While registered, it adds the row to the spread's
 * stocks. It paints each CustomSpreadContract cell with the spread evaluated for that column, and
 * it refreshes on record updates. The spread can be swapped at runtime, and the old spread's
 * stocks are released before the new ones are added. A click opens the owner's spread editor on
 * this row's spread, and a column's cell rectangle can be looked up from a mouse event.
 */
package feature.customspread;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JLabel;

import jclient.CustomTable;
import jclient.ValueHandle;
import jclient.RecordEvent;
import jclient.record.RecordListener;
import jclient.record.RecordConsumer;
import jclient.record.RecordFields;
import jclient.TableRow;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.style.DecorationStyle;

import jtable.basic.IColumn;
import jtable.basic.OrderTable;
import jtable.jtsrow.CellContext;
import jtable.row.RowSource;

import obtator.jutils.DebugFlags;
import jutils.ColorPalette;

public class SpreadColumn extends TableRow implements RecordConsumer, RecordListener, qmor.tickdot.CellBoundsProvider {
    private CustomSpread spread;

    public CustomSpread getSpread() {
        return spread;
    }

    @Override
    public ValueHandle defaultKind() {
        return ValueHandle.EMPTY;
    }

    @Override
    public boolean isSortable() {
        return true;
    }

    @Override
    public int preferredHeight() {
        return 13;
    }

    public boolean keepAliveAllowed() {
        return false;
    }

    public List getFields() {
        return RecordFields.NONE;
    }

    public boolean isEnabled() {
        return getOwner().getConfig().getSpreadConfig().isEnabled();
    }

    public boolean isEditable() {
        return false;
    }

    public boolean acceptsColumn(IColumn iColumn) {
        return false;
    }

    /**
     * Registration happens here only for an active row source; an inactive row gets no stocks
     * added until register is called later.
     */
    public SpreadColumn(RowSource row, CustomSpread spread) {
        super(row);
        this.spread = spread;
        if (row.isActive())
            register();
    }

    @Override
    public void register() {
        spread.addStocksTo(this);
    }

    @Override
    public void unregister() {
        spread.removeStocksFrom(this);
    }

    @Override
    public String getFieldNames(Layout tags) {
        List codes = spread.getStockCodes();
        // The TreeSet both sorts and de-duplicates the codes, so codes B, A, B yield "A,B".
        SortedSet tokens = new TreeSet();
        for (Iterator it = codes.iterator(); it.hasNext(); )
            tokens.add(((ValueHandle) it.next()).getCode());

        // This early return is required, because with no codes the substring below would be asked
        // for length -1 and throw.
        if (tokens.isEmpty())
            return "";
        StringBuilder names = new StringBuilder();
        for (Iterator it = tokens.iterator(); it.hasNext(); )
            names.append((String) it.next()).append(",");

        // Drops the comma appended after the last code.
        return names.substring(0, names.length() - 1);
    }

    public jcolumn.style.StyledText[] getDisplayStyles() {
        // A non-blank spread name is shown as a single normal-style text; otherwise the spread's
        // own styles are used.
        if (!DebugFlags.isBlank(spread.getName()))
            return (new jcolumn.style.StyledText[]{
                new jcolumn.style.StyledText(spread.getName(), DecorationStyle.NORMAL)
            });
        else
            return getCellStyles();
    }

    public jcolumn.style.StyledText[] getCellStyles() {
        return spread.getStyles();
    }

    @Override
    public Column getColumn(Layout layout, int i) {
        return layout.getColumn(i);
    }

    @Override
    public void paintCell(CellContext table, IColumn col, Component c, boolean selected, boolean focused) {
        // Only labels in spread-contract columns get the evaluated value; every other cell falls
        // back to the base row painting.
        if (c instanceof JLabel && col instanceof CustomSpreadContract) {
            JLabel label = (JLabel) c;
            CustomSpreadContract spreadCol = (CustomSpreadContract) col;
            label.setText(spread.evaluateToString(spreadCol.getId()));
            // 4 is SwingConstants.RIGHT, so values are right-aligned.
            label.setHorizontalAlignment(4);
            Column.applyForegroundColor(c, ColorPalette.VALUE_FOREGROUND);
            col.getDecorator().decorate(table, this, c, col);
        } else {
            super.paintCell(table, col, c, selected, focused);
        }
    }

    /**
     * Releases the previous spread's stocks first so the row is not left subscribed to them, then
     * registers with the new spread and repaints.
     */
    public void setSpread(CustomSpread spread) {
        if (this.spread != null)
            this.spread.removeStocksFrom(this);
        this.spread = spread;
        register();
        refresh();
    }

    @Override
    public void handleClick(CellContext cell, IColumn col, MouseEvent e) {
        getOwner().getSpreadEditor().open(spread, this);
    }

    public void onUpdate(RecordEvent update) {
        refresh();
    }

    /**
     * Returns null for any row that is not a SpreadColumn.
     */
    public static CustomSpread spreadOf(TableRow row) {
        if (!(row instanceof SpreadColumn))
            return null;
        else
            return ((SpreadColumn) row).getSpread();
    }

    @Override
    public Rectangle getCellRect2(OrderTable table, MouseEvent m, qmor.tickdot.HitTarget col) {
        // Stays null unless the event came from a CustomTable and the target is a Column; the row
        // index is this row's position in the table, and the column index is the id's position in
        // the layout.
        Rectangle rect = null;
        if (m.getComponent() instanceof CustomTable && (col instanceof Column))
            rect = ((CustomTable) m.getComponent()).getCellRect(
            table.indexOf(
            this),
            getTableLayout().getColumns().indexOf(((Column) col).getId()),
            true);
        return rect;
    }
}
