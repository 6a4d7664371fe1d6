package veldaren.table.sparse;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import jclient.TableRow;

import jcolumn.Column;

import jtable.basic.OrderTable;

/**
 * Decorates the cells of a sparse table: their size, text, insets and the component drawn for them.
 */
public interface SparseCellDecorator
{
	CellSizeHint getCellSize(TableRow row, Column column, Dimension defaultSize);

	String getCellText(Column column, OrderTable table, String content);

	Insets getCellInsets(TableRow row, Column column);

	Component getRendererComponent(int row, int col, TableRow tableRow, Column column, Component rendererComponent);

	Component getAttributeRendererComponent(int row, int col, TableRow tableRow, Column column, Component rendererComponent);
}
