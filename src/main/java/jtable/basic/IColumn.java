/*
 * Contract for a table column, joining ColumnBase with ISetting. It covers the header (text, icon,
 * renderer, default width, required flag), per-cell rendering and tooltips, format and colouring,
 * editing through isEditable, getEditor and setValue, mouse and row callbacks, and a shown flag.
 * Rows arrive as Object, so implementations cast them; EditableColumn does this for a typed row.
 */
package jtable.basic;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jclient.TableRow;

import jxmlable.ISetting;

public interface IColumn extends ColumnBase, ISetting
{
	String getHeaderText();
	int getDefaultWidth();
	boolean isRequired();

	ImageIcon getIcon();

	/**
	 * Supplies a colour for a cell; getCellColoringRule returns one per row object.
	 */
	public static interface CellColoringRule
	{
		public Color coloring();
	}

	IColumn.CellColoringRule getCellColoringRule( Object row);

	void onMouseClick( OrderTable table, Object r, MouseEvent event);
	void onMouseDoubleClick( OrderTable table, Object r, MouseEvent event);
	void onMousePress( OrderTable table, Object r, MouseEvent event);
	void onRowClick( TableRow row, OrderTable table, Object r, MouseEvent event);
	void onRowDoubleClick( TableRow row, OrderTable table, Object r, MouseEvent event);
	void onMouseRelease( OrderTable table, Object r, MouseEvent event);
	void onMouseDrag( OrderTable table, Object r, MouseEvent event);
	void onHeaderClick( TableRow row, MouseEvent event);
	String getTooltip( OrderTable table);
	String getCellTooltip( OrderTable table, Object r, MouseEvent event);
	TableCellRenderer getRenderer( OrderTable table);
	ColumnFormat getFormat();
	TableCellRenderer getHeaderRenderer();
	/**
	 * hasFocus comes before rowSelected here, while updateRenderer takes only rowSelected.
	 */
	void prepareRenderer( OrderTable table, Object r, Component component, boolean hasFocus, boolean rowSelected);
	boolean isEditable( OrderTable table, Object item);
	
	TableCellEditor getEditor( OrderTable table, Object r);
	
	void updateRenderer( OrderTable table, Object r, Component component, boolean rowSelected);
	void setValue( OrderTable table, Object editedItem, Object actualValue);
	
	boolean shown();
	void setShown( boolean yes);
}
