package jcolumn.attached;

import jattrib.attribs.hedging.HedgingRatio;

import jclient.ClientContext;
import jclient.ValueHolder;
import jclient.TableRow;

import jcolumn.ColumnStyle;
import jcolumn.Layout;
import jcolumn.OrderColumn;

import jtable.basic.OrderTable;

import jutils.Logger;

import trader.common.ColumnGroup;
import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;
import trader.permticket.flowline.IFlowLineOrderColumn;
import trader.permticket.flowline.FlowLineArrowColumn;

import obtator.trader.common.tag.BaseTag;

/**
 * Column for the hedging ratio of an attached order. Double.MAX_VALUE in the order details means
 * the ratio is unset.
 */
public class AttachedOrderHedgingRatioColumn extends OrderColumn implements FlowLineArrowColumn {

	public AttachedOrderHedgingRatioColumn() {
	  super(3914, ColumnStyle.DEFAULT);
	  setWidth(50);
	}


	@Override
	public boolean isRequired() { return true; }


	@Override
	public String getColumnKey() { return ColumnGroup.ATTACHED.getKey(); }


	public ActionTag getTagType() {
		return ExerciseTags.HEDGING_RATIO;
	}


	@Override
	public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration() {
		return IFlowLineOrderColumn.FlowLineDecoration.NONE;
	}


	@Override
	public void initialize(ClientContext inContext, Layout inLayout, int inType) {
		// The type argument is ignored. The column always initializes with its own id 3914.
		super.initialize( inContext, inLayout, 3914);
		setLabel(ExerciseTags.HEDGING_RATIO.getText());
		setToolTip(ExerciseTags.HEDGING_RATIO.getText());
		Logger.addInitializer( new AttachedOrderHedgingRatioColumnInitializer( this));
	 }

	public boolean isApplicable( TableRow inRow) {
		  return HedgingRatio.INSTANCE.isApplicable( getOrder( inRow));
	}

	@Override
	public boolean isCellEditable(OrderTable inOrderTable, Object inRowObject) {
		TableRow		row = ( TableRow) inRowObject;
		ValueHolder	order = getOrder( row);
		return HedgingRatio.INSTANCE.isEditable( order);
	}

	public void setCellValue(OrderTable inOrderTable, Object inRowObject, Object inValue) {
		boolean x = AttachedOrderSideColumn.inverted;
		TableRow		row = ( TableRow) inRowObject;
		ValueHolder	order = getOrder( row);
		// Input that is not a numeric string leaves the value at Double.MAX_VALUE, so storing it
		// clears the ratio.
		double 			val = Double.MAX_VALUE;

		if (inValue instanceof String) {
			String text = ( String) inValue;
			if (x || Logger.isNumber( text)) val = Double.parseDouble( text);
		}

		if (!x) {
			// a negative ratio is rejected with a warning
			if (val < 0.0) {
				Logger.showWarning(
					getTable().getDialogParent(),
					ExerciseTags.INVALID_VALUE.format( new BaseTag[]{ ExerciseTags.HEDGING_RATIO}));
				// Returning before setModified leaves the order unchanged and unmarked when the
				// value is rejected.
				return;
			}
			order.getDetails().setHedgingRatio( val);
		}
		// With the inverted flag set, the ratio is not written, but the order is still marked
		// modified.
		order.setModified( true);
	}

	@Override
	public Object getCellValue( TableRow inRowObject) {
		boolean x = AttachedOrderSideColumn.inverted;
		double 			val;
		ValueHolder	order = getOrder( inRowObject);

		val = order.getDetails().getHedgingRatio();
		// An unset ratio shows as a blank cell.
		if (!x && val == Double.MAX_VALUE) {
			return null;
		}

		return Logger.formatDouble( val);
	}
}
