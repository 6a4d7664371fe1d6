package jtable.basic;

import java.awt.Component;

import jclient.TableRow;

import jtable.jtsrow.CellContext;

/**
 * Finishes a painted cell of a column, after the row has set its text and colours.
 */
public interface CellDecorator
{
	CellDecorator NONE= (table, row, component, column) -> {
	};

	void decorate(CellContext table, TableRow row, Component component, IColumn column);
}
