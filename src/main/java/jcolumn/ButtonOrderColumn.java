package jcolumn;

import java.awt.event.MouseEvent;

import jclient.TableRow;

import jtable.basic.BasicTable;
import jtable.basic.CellMouseListener;
import jtable.basic.OrderTable;

/**
 * A column whose cells act as buttons: a release on a row's cell presses its button.
 */
public abstract class ButtonOrderColumn extends Column implements CellMouseListener {

    protected ButtonOrderColumn(int id, ColumnCategory category) {
        super(id, category);
    }

    /** The button of the row was pressed. */
    public abstract void onButtonPressed(OrderTable model, Object row, MouseEvent me);

    public boolean isSortable() {
        return true;
    }

    public boolean isResizable() {
        return true;
    }

    /** A button cell shows no value of its own. */
    @Override
    public Object getValue(TableRow row) {
        return null;
    }

    /** Whether the row shows the button. */
    public boolean isVisibleFor(TableRow row, OrderTable model) {
        return true;
    }

    public void mousePressed(BasicTable table, OrderTable model, Object row, MouseEvent event) {
    }

    /** The release on a row's cell presses its button, as a click or the ticket's button makes it. */
    public void mouseReleased(BasicTable table, OrderTable model, Object row, MouseEvent event) {
        if (isVisibleFor((TableRow) row, model)) {
            onButtonPressed(model, row, event);
        }
    }
}
