package jcolumn;

import java.awt.event.MouseEvent;

import jattrib.Attribute;
import jattrib.Attributes;

import jclient.TableRow;
import jclient.ValueHolder;

import jcolumn.model.ColumnMouseHandler;

import jtable.basic.BasicTable;
import jtable.basic.OrderTable;

/**
 * The additional-parameters column's default handler: a row is checked while its order has one of its parameters
 * set; presses and releases need nothing more than the column does.
 */
class AdditionalParametersHandler implements ColumnMouseHandler {

    final AdditionalParametersColumn column;

    AdditionalParametersHandler(AdditionalParametersColumn column) {
        this.column = column;
    }

    public boolean isChecked(TableRow row) {
        ValueHolder order = row.getOrder();
        if (order == null) {
            return false;
        }
        for (Attribute attribute : Attributes.ALL) {
            if (Boolean.TRUE.equals(order.getAttributes().getValue(attribute))) {
                return true;
            }
        }
        return false;
    }

    public void mousePressed(BasicTable table, OrderTable model, Object row, MouseEvent event) {
    }

    public void mouseReleased(BasicTable table, OrderTable model, Object row, MouseEvent event) {
    }
}
