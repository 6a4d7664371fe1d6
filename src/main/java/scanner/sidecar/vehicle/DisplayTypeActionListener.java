/*
 * Applies a display-type choice for one column to a copy of the template's columns and installs
 * that copy at the end. A chart-capable type makes the column the template's chart column. Leaving
 * a chart-capable type clears the chart column and its sort flag. When a chart type is chosen,
 * each column whose sort type is BOTH is cut down to a single descending entry, and the chart-sort
 * flag records whether any column was changed.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import scanner.Column;
import scanner.Columns;
import scanner.DisplayType;

class DisplayTypeActionListener implements ActionListener {
	final StyledComboBox typeBox;
	final TemplateHolder holder;
	final Column column;
	final ColumnHeaderPanel controller;
	
	DisplayTypeActionListener(ColumnHeaderPanel controller, StyledComboBox typeBox, TemplateHolder holder, Column column) {
		this.controller = controller;
		this.typeBox = typeBox;
		this.holder = holder;
		this.column = column;
	}
	
	public void actionPerformed(ActionEvent e) {
		DisplayType selectedType = (DisplayType) typeBox.getSelectedItem();
		Columns columns = holder.getTemplate().getColumns();
		// All column edits below go to the result of copy(), which reaches the template only
		// through setColumns at the end.
		columns = columns.copy();
		if (selectedType.enableInsideChart()) {
			holder.getTemplate().setChartColumn(column);
		} else if (columns.findById(column.getId()).getDisplayType().enableInsideChart()) {
			holder.getTemplate().setChartSortApplied(false);
			holder.getTemplate().setChartColumn((Column) null);
		}
		columns.findById(column.getId()).setDisplayType(selectedType);
		if (selectedType.enableInsideChart()) {
			boolean localtmp = false;
			// The loop variable shadows the field. Here column means each column of the copy, not
			// the one being edited.
			for (Column column : columns) {
				if (SortType.BOTH.equals(ColumnHeaderPanel.sortTypeOf(controller, holder, column))) {
					localtmp = true;
					ScannerSortList sortList = new ScannerSortList();
					sortList.add(ColumnHeaderPanel.sortListOf(controller).entryFor(SortType.DESC));
					column.setSortList(sortList);
				}
			}
			// Example: two columns sorted BOTH become DESC-only, and chartSortApplied is set to
			// true. If no column was BOTH, it is set to false.
			if (localtmp) {
				holder.getTemplate().setChartSortApplied(true);
				holder.getTemplate().setChartReplacedBySort(false);
			} else
				holder.getTemplate().setChartSortApplied(false);
		}

		holder.getTemplate().setColumns(columns);
	}
}
