/*
 * Builds the ordered set of columns for the parameters that apply to the row's order, walking
 * Attributes.ALL in its order. An attribute the order columns already know by id reuses that
 * column; any other gets a fresh AttributeColumn. A row without an order yields an empty set.
 */
package jcolumn;

import java.util.LinkedHashSet;
import java.util.Set;

import jattrib.Attribute;
import jattrib.Attributes;

import jclient.TableRow;

import jtable.basic.OrderTable;

import trader.extendedentry.ColumnSource;

/**
 * The columns of a row's additional parameters: one per parameter the row's order can carry, the order table's own
 * column where it has one.
 */
class AdditionalParametersCallback implements ColumnSource {

    final AdditionalParametersColumn column;
    final OrderTable model;
    final TableRow row;

    AdditionalParametersCallback(AdditionalParametersColumn column, OrderTable model, TableRow row) {
        this.column = column;
        this.model = model;
        this.row = row;
    }

    public Set getColumns() {
        // LinkedHashSet keeps the order of Attributes.ALL and holds a column found twice only
        // once.
        Set<Column> columns = new LinkedHashSet<Column>();
        for (Attribute attribute : Attributes.ALL) {
            if (row.getOrder() == null || !attribute.isApplicable(row.getOrder())) {
                continue;
            }
            Column parameter = OrderColumns.INSTANCE.findById(attribute.getId());
            if (parameter == null) {
                parameter = new AttributeColumn(attribute);
                // Gives the new column the context and layout of the additional-parameters column,
                // with the attribute's id as its own.
                parameter.configure(column.getContext(), column.getLayout(), attribute.getId());
            }
            columns.add(parameter);
        }
        return columns;
    }
}
