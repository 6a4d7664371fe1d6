/*
 * Tracks the cell under the mouse in the leg model's selected row and column, repainting only when
 * that cell changes. A click on the add-leg row adds the chain's option. A click in a button
 * column presses the button, but only on a row the model counts as a leg.
 */
package trader.option.combo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jcolumn.ButtonOrderColumn;
import jcolumn.Column;

/**
 * The cell under the mouse is marked; a click on the add-leg row adds the chain's option, a click on a leg's button
 * presses it.
 */
class ComboMouseHandler extends MouseAdapter
{
	final ComboLegModel model;
	final ComboTable table;

	ComboMouseHandler(ComboLegModel model, ComboTable table)
	{
		this.model = model;
		this.table = table;
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
		int row = table.rowAtPoint(e.getPoint());
		int column = table.columnAtPoint(e.getPoint());
		// Moving within the same cell causes no repaint.
		if(row == ComboLegModel.getSelectedRow(model) && column == ComboLegModel.getSelectedColumn(model))
			return;
		ComboLegModel.setSelectedRow(model, row);
		ComboLegModel.setSelectedColumn(model, column);
		table.repaint();
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		// -1 clears the marked cell when the mouse leaves the table.
		ComboLegModel.setSelectedRow(model, -1);
		ComboLegModel.setSelectedColumn(model, -1);
		table.repaint();
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		int row = table.rowAtPoint(e.getPoint());
		int column = table.columnAtPoint(e.getPoint());
		// rowAtPoint and columnAtPoint give -1 outside the cells, so such clicks are ignored.
		if(row < 0 || column < 0)
			return;
		Object leg = model.getRowObject(row, table.convertColumnIndexToModel(column));
		if(leg instanceof AddLegRow)
		{
			((AddLegRow) leg).click();
			return;
		}
		Column clicked = model.getColumnAt(table.convertColumnIndexToModel(column), row);
		// getLegIndex is at least 0 only for real legs, so spacer and pending rows never press the
		// button.
		if(clicked instanceof ButtonOrderColumn && model.getLegIndex(leg, -1) >= 0)
			((ButtonOrderColumn) clicked).onButtonPressed(null, leg, e);
	}
}
