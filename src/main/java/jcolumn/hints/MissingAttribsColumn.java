/*
 * Lists, for one table row, the attributes its order holds that no column of the table shows.
 * getMissingAttributes walks Attributes.ALL in its order and keeps each attribute the order
 * contains, asking hasColumn to scan the table's columns for one whose id equals the attribute's
 * id.
 */
package jcolumn.hints;

import java.util.LinkedHashSet;
import java.util.Set;

import jattrib.Attribute;
import jattrib.Attributes;

import jclient.TableRow;
import jclient.ValueHolder;

import jtable.basic.IColumn;
import jtable.basic.OrderTable;

import jcolumn.Column;

/**
 * The attributes a row's order carries that its table shows no column for.
 */
public class MissingAttribsColumn {

    public Set<Attribute> getMissingAttributes(OrderTable model, TableRow row) {
        // The set keeps the order of Attributes.ALL, so the result lists attributes in that order.
        Set<Attribute> missing = new LinkedHashSet<Attribute>();
        ValueHolder order = row.getOrder();
        // A row without an order yields an empty set, never null.
        if (order == null) {
            return missing;
        }
        for (Attribute attribute : Attributes.ALL) {
            if (order.getAttributes().contains(attribute) && !hasColumn(model, attribute)) {
                missing.add(attribute);
            }
        }
        return missing;
    }

    private static boolean hasColumn(OrderTable model, Attribute attribute) {
        for (IColumn column : model.getColumns()) {
            // Only Column instances carry an id to match, so any other kind of IColumn never
            // counts as showing an attribute.
            if (column instanceof Column && ((Column) column).getId() == attribute.getId()) {
                return true;
            }
        }
        return false;
    }
}
