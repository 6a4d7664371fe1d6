/*
 * Column that shows and edits an attached order's hedging ratio, with Double.MAX_VALUE in the
 * attributes meaning no ratio. HedgingRatio decides whether the column applies to a row and
 * whether the cell is editable. setValue parses edited text, rejects negatives with a warning and
 * otherwise stores the value and marks the order modified. getValue formats the stored ratio,
 * leaving the cell empty for the sentinel while the shared AttachedOrderSideColumn.inverted flag
 * is off.
 */
package jcolumn.attached;

import jattrib.attribs.hedging.HedgingRatio;

import jclient.ClientContext;
import jclient.ValueHolder;
import jclient.TableRow;

import jcolumn.ColumnCategory;
import jcolumn.Layout;
import jcolumn.Column;

import jtable.basic.OrderTable;
import javax.swing.table.TableCellEditor;

import jutils.Logger;

import trader.common.ColumnGroup;
import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;
import trader.permticket.flowline.IFlowLineOrderColumn;
import trader.permticket.flowline.FlowLineArrowColumn;


public class AttachedOrderHedgingRatioColumn extends Column implements FlowLineArrowColumn {

	public AttachedOrderHedgingRatioColumn() {
	  super(3914, ColumnCategory.DEFAULT);
	  setWidth(50);
	}


	@Override
	public boolean isRequired() { return true; }


	@Override
	public String getGroupName() { return ColumnGroup.ATTACHED.getKey(); }


	public ActionTag getTagType() {
		return ExerciseTags.HEDGING_RATIO;
	}


	@Override
	public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration() {
		return IFlowLineOrderColumn.FlowLineDecoration.NONE;
	}


	@Override
	public void configure(ClientContext inContext, Layout inLayout, int inType) {
		// The 3914 id is passed regardless of the inType argument.
		super.configure( inContext, inLayout, 3914);
		setHeaderText(ExerciseTags.HEDGING_RATIO.text());
		setTooltip(ExerciseTags.HEDGING_RATIO.text());
		Logger.invokeLater( new AttachedOrderHedgingRatioColumnInitializer( this));
	 }

	public boolean isApplicable( TableRow inRow) {
		  return HedgingRatio.INSTANCE.isApplicable( inRow.getOrder());
	}

	@Override
	public boolean isEditable(OrderTable inOrderTable, Object inRowObject) {
		TableRow		row = ( TableRow) inRowObject;
		ValueHolder	order = row.getOrder();
		return HedgingRatio.INSTANCE.isEditable( order);
	}

	public void setValue(OrderTable inOrderTable, Object inRowObject, Object inValue) {
		boolean x = AttachedOrderSideColumn.inverted;
		TableRow		row = ( TableRow) inRowObject;
		ValueHolder	order = row.getOrder();
		// Defaulting to the sentinel makes non-numeric or non-string input clear the ratio, e.g.
		// "x" stores MAX_VALUE while "0.75" stores 0.75.
		double 			val = Double.MAX_VALUE;

		if (inValue instanceof String) {
			String text = ( String) inValue;
			// With the flag on, the text is parsed without the isNumber check.
			if (x || Logger.isNumber( text)) val = Double.parseDouble( text);
		}

		if (!x) {
			// a negative ratio is rejected with a warning
			if (val < 0.0) {
				Logger.showWarning(
					ClientContext.getMainFrame(),
					ExerciseTags.INVALID_VALUE.format( new ActionTag[]{ ExerciseTags.HEDGING_RATIO}));
				// Returning here leaves both the ratio and the modified flag unchanged, e.g. for
				// input "-0.5".
				return;
			}
			order.getAttributes().setHedgingRatio( val);
		}
		// Reached for every accepted value; with the flag on, only the modified flag is set and
		// the ratio is not written.
		order.setModified( true);
	}

	@Override
	public Object getValue( TableRow inRowObject) {
		boolean x = AttachedOrderSideColumn.inverted;
		double 			val;
		ValueHolder	order = inRowObject.getOrder();

		val = order.getAttributes().getHedgingRatio();
		// Flag on: the sentinel itself is passed to formatNumber.
		if (!x && val == Double.MAX_VALUE) {
			return null;
		}

		return Logger.formatNumber( val);
	}

	// Accessor used by the column's initializer
	static void installEditor( AttachedOrderHedgingRatioColumn column, TableCellEditor editor) {
		column.setEditor( editor);
	}
}
