package jcolumn.attached;

import feature.details.common.AttributeFactory;

import jattrib.attribs.hedging.SystemBetaHolder;
import jattrib.attribs.hedging.UserBeta;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHolder;
import jclient.TableRow;

import jcolumn.ColumnStyle;
import jcolumn.Layout;
import jcolumn.OrderColumn;

import jtable.basic.OrderTable;

import jutils.Logger;

import trader.common.ColumnGroup;
import trader.common.document.TextLabel;
import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;
import trader.permticket.flowline.IFlowLineOrderColumn;
import trader.permticket.flowline.FlowLineArrowColumn;

/**
 * Column for the beta of an attached hedge order. Double.MAX_VALUE in the order details means no
 * beta is set.
 */
public class AttachedOrderBetaColumn extends OrderColumn implements FlowLineArrowColumn {

	public AttachedOrderBetaColumn() {
		super(3915, ColumnStyle.DEFAULT);
		setWidth(50);
	}


	@Override
    public boolean isRequired() { return true; }


	@Override
    public String getColumnKey() { return ColumnGroup.ATTACHED.getKey(); }


    public ActionTag getTagType() { return ExerciseTags.HEDGING_RATIO; }


    @Override
	public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration() { return IFlowLineOrderColumn.FlowLineDecoration.NONE; }


    @Override
    public void initialize( ClientContext inContext, Layout inLayout, int inType) {
         // The type argument is ignored. The column always initializes with its own id 3915, the
         // same id passed in the constructor.
         super.initialize( inContext, inLayout, 3915);
         setLabel( ExerciseTags.BETA.getText());
         setToolTip( ExerciseTags.BETA.getText());
         Logger.addInitializer( new AttachedOrderBetaColumnInitializer( this));
     }

	public boolean isApplicable(final TableRow row) {
		boolean x = AttachedOrderSideColumn.inverted;
		ValueHolder handle = getOrder(row);
		// The row applies only when both the user beta and the system beta accept the order. With
		// the inverted flag set, only the user beta check counts.
		boolean applicable = UserBeta.INSTANCE.isApplicable(handle);
		if (!x && applicable) applicable = SystemBetaHolder.INSTANCE.isApplicable(handle);
		return applicable;
	}

	@Override
	public boolean isCellEditable( OrderTable inOrderTable, Object inRowObject) {
		boolean x = AttachedOrderSideColumn.inverted;
		boolean y = inRowObject instanceof TableRow;

		if (!x && y){
			TableRow	row = ( TableRow) inRowObject;
			ValueHolder	order = getOrder( row);
			y = UserBeta.INSTANCE.isEditable(order);
		}
		return y;
	}

	@Override
	public void configureRenderer(OrderTable inOrderTable, Object inRowObject, Component inRendererComponent, boolean inIsTableActive) {
		super.configureRenderer( inOrderTable, inRowObject, inRendererComponent, inIsTableActive);
		TableRow	row = ( TableRow) inRowObject;
		ValueHolder	order = getOrder( row);
		
		// An unset beta (Double.MAX_VALUE) renders as an empty cell instead of the sentinel
		// number.
		if (order.getDetails().getBeta() == Double.MAX_VALUE) {
			TextLabel col = ( TextLabel) inRendererComponent;
			col.setText( null);
		}
	}

	public void setCellValue(OrderTable inOrderTable, Object inRowObject, Object inValue) {
		boolean			x = AttachedOrderSideColumn.inverted;
		TableRow		row = ( TableRow) inRowObject;
		ValueHolder		order = getOrder( row);
		// Input that is not a numeric string leaves beta at Double.MAX_VALUE, so storing it clears
		// the beta.
		double			beta = Double.MAX_VALUE;

		if (inValue instanceof String) {
			String text = (String) inValue;
			if (x || Logger.isNumber(text)) beta = Double.parseDouble(text);
		}

		order.getDetails().setBeta( beta);
		order.setModified( true);
	}

	@Override
	public Object getCellValue( TableRow inRowObject) {
		boolean x = AttachedOrderSideColumn.inverted;
		ValueHolder handle = getOrder( inRowObject);

		double	dValue = handle.getDetails().getBeta();

		if (!x && dValue == Double.MAX_VALUE) {
			// no beta set on the order, fall back to the system beta
			SystemBetaHolder betaHolder = ( SystemBetaHolder) AttributeFactory.create( SystemBetaHolder.INSTANCE);
			betaHolder.setOrder( handle);
			dValue = betaHolder.getBeta();
			// The system beta can also be unset, and then the cell shows blank.
			if (dValue == Double.MAX_VALUE)
				return null;
		}
		return Logger.formatDouble(dValue);
	}
}
