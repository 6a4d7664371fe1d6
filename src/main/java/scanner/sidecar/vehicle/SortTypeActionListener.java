/*
 * Applies a sort-type choice for one column to a normalized copy of the template's columns. It
 * sets that column's sort list, installs the copy in the template and marks the template modified.
 * Choosing BOTH while a chart column exists removes the chart column and records that sorting
 * replaced it. Any other choice resets that record.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import veldaren.PlainComboBox;

import scanner.Column;
import scanner.Columns;

class SortTypeActionListener implements ActionListener {
	final TemplateHolder templateHolder;
	final PlainComboBox sortCombo;
	final Column column;
	final ColumnHeaderPanel controller;

	SortTypeActionListener(ColumnHeaderPanel controller, TemplateHolder templateHolder, PlainComboBox sortCombo, Column column) {
		this.controller = controller;
		this.templateHolder = templateHolder;
		this.sortCombo = sortCombo;
		this.column = column;
	}

	public void actionPerformed(ActionEvent e) {
		Columns columns = templateHolder.getTemplate().getColumns();
		SortType sortType = (SortType) sortCombo.getSelectedItem();
		columns = columns.copy();
		columns.normalize();
		// A single direction adds only its matching entry, and BOTH adds every entry of the
		// controller's sort list. NO_SORT leaves the list empty, which clears the column's
		// sorting.
		ScannerSortList nukeList = new ScannerSortList();
		if ((! SortType.BOTH.equals(sortType)) && (! SortType.NO_SORT.equals(sortType)))
			nukeList.add(ColumnHeaderPanel.sortListOf(controller).entryFor(sortType));
		else if (SortType.BOTH.equals(sortType))
			nukeList.addAll(ColumnHeaderPanel.sortListOf(controller));
		// sorting by both directions takes the place of the chart column
		if (sortType == SortType.BOTH && templateHolder.getTemplate().getChartColumn() != null) {
			templateHolder.getTemplate().setChartColumn((Column) null);
			templateHolder.getTemplate().setChartReplacedBySort(true);
			templateHolder.getTemplate().setChartSortApplied(false);
		} else {
			// Reached for every other choice, and for BOTH when no chart column is set.
			templateHolder.getTemplate().setChartReplacedBySort(false);
		}
		columns.findById(column.getId()).setSortList(nukeList);
		templateHolder.getTemplate().setColumns(columns);
		// Set after setColumns, so the template is flagged only once the new columns are in place.
		templateHolder.getTemplate().setModified(true);
	}
}
