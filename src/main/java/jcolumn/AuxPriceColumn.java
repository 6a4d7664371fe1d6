package jcolumn;

import javax.swing.table.TableCellRenderer;

import jcolumn.model.ColumnCellBase;
import jcolumn.model.StopPriceCell;

import jtable.basic.HintTextRenderer;
import jtable.basic.OrderTable;

import trader.common.tag.ExerciseTags;

/**
 * The aux price of the row's order (stop, trigger or trailing amount, with its unit), through the
 * stop price cell. The hint renderer shows whether the order can still be edited.
 */
public class AuxPriceColumn extends OrderColumn {

    private final StopPriceCell m_cell = new StopPriceCell(this);

    public AuxPriceColumn() {
        super(3240, ExerciseTags.STOP_PRICE_HEADER.text());
        setPreferredWidth(90);
    }

    @Override
    protected ColumnCellBase getCell() {
        return m_cell;
    }

    @Override
    public TableCellRenderer getRenderer(OrderTable table) {
        return HintTextRenderer.INSTANCE;
    }
}
