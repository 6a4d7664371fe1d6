/*
 * Column that shows and edits an attached order's beta, using Double.MAX_VALUE in the order
 * attributes to mean no beta. getValue reads the stored beta. When the shared
 * AttachedOrderSideColumn.inverted flag is off and no beta is stored, it falls back to a
 * SystemBetaHolder bound to the order, and shows nothing if that has none either. setValue parses
 * edited text back into the attribute and marks the order modified, while updateRenderer blanks
 * cells whose stored beta is unset. configure sets header and tooltip and defers the initializer,
 * which has installEditor as its hook for the cell editor.
 */
package jcolumn.attached;

import feature.details.common.AttributeFactory;

import jattrib.attribs.hedging.SystemBetaHolder;
import jattrib.attribs.hedging.UserBeta;

import java.awt.Component;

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
import jtable.basic.TextRenderer;
import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;
import trader.permticket.flowline.IFlowLineOrderColumn;
import trader.permticket.flowline.FlowLineArrowColumn;

public class AttachedOrderBetaColumn extends Column implements FlowLineArrowColumn {

	public AttachedOrderBetaColumn() {
		// Column id 3915; configure ignores its inType argument and passes this same id to the
		// superclass.
		super(3915, ColumnCategory.DEFAULT);
		setWidth(50);
	}


	@Override
    public boolean isRequired() { return true; }


	@Override
    public String getGroupName() { return ColumnGroup.ATTACHED.getKey(); }


    public ActionTag getTagType() { return ExerciseTags.BETA; }


    @Override
	public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration() { return IFlowLineOrderColumn.FlowLineDecoration.NONE; }


    @Override
    public void configure( ClientContext inContext, Layout inLayout, int inType) {
         super.configure( inContext, inLayout, 3915);
         setHeaderText( ExerciseTags.BETA.text());
         setTooltip( ExerciseTags.BETA.text());
         // The initializer is not run inside configure but handed to Logger.invokeLater.
         Logger.invokeLater( new AttachedOrderBetaColumnInitializer( this));
     }

	/**
	 * UserBeta must accept the order; with the inverted flag off SystemBetaHolder must accept it
	 * too, e.g. UserBeta true and SystemBetaHolder false gives false, but true once the flag is
	 * on.
	 */
	public boolean isApplicable(final TableRow row) {
		boolean x = AttachedOrderSideColumn.inverted;
		ValueHolder handle = row.getOrder();
		boolean applicable = UserBeta.INSTANCE.isApplicable(handle);
		if (!x && applicable) applicable = SystemBetaHolder.INSTANCE.isApplicable(handle);
		return applicable;
	}

	/**
	 * Flag off: only a TableRow whose order UserBeta reports editable qualifies. Flag on: any
	 * TableRow is editable and anything else is not.
	 */
	@Override
	public boolean isEditable(OrderTable inOrderTable, Object inRowObject) {
		boolean x = AttachedOrderSideColumn.inverted;
		boolean y = inRowObject instanceof TableRow;

		if (!x && y){
			TableRow	row = ( TableRow) inRowObject;
			ValueHolder	order = row.getOrder();
			y = UserBeta.INSTANCE.isEditable(order);
		}
		return y;
	}

	@Override
	public void updateRenderer(OrderTable inOrderTable, Object inRowObject, Component inRendererComponent, boolean inIsTableActive) {
		// The superclass renders first so that the text override below is applied last.
		super.updateRenderer( inOrderTable, inRowObject, inRendererComponent, inIsTableActive);
		TableRow	row = ( TableRow) inRowObject;
		ValueHolder	order = row.getOrder();
		
		// A stored sentinel blanks the cell even though getValue may have supplied a system beta;
		// the cast assumes the component is a TextRenderer.
		if (order.getAttributes().getBeta() == Double.MAX_VALUE) {
			TextRenderer col = ( TextRenderer) inRendererComponent;
			col.setText( null);
		}
	}

	public void setValue(OrderTable inOrderTable, Object inRowObject, Object inValue) {
		boolean			x = AttachedOrderSideColumn.inverted;
		TableRow		row = ( TableRow) inRowObject;
		ValueHolder		order = row.getOrder();
		// Starting from the sentinel means non-string or non-numeric input clears the beta: "abc"
		// stores MAX_VALUE, while "1.2" stores 1.2.
		double			beta = Double.MAX_VALUE;

		if (inValue instanceof String) {
			String text = (String) inValue;
			if (Logger.isNumber(text)) beta = Double.parseDouble(text);
		}

		order.getAttributes().setBeta( beta);
		// The order is flagged modified even when the edit only cleared the beta.
		order.setModified( true);
	}

	@Override
	public Object getValue( TableRow inRowObject) {
		boolean x = AttachedOrderSideColumn.inverted;
		ValueHolder handle = inRowObject.getOrder();

		double	dValue = handle.getAttributes().getBeta();

		// With the flag on, the stored value is formatted as is, sentinel included.
		if (!x && dValue == Double.MAX_VALUE) {
			// no beta set on the order, fall back to the system beta
			SystemBetaHolder betaHolder = ( SystemBetaHolder) AttributeFactory.create( SystemBetaHolder.INSTANCE);
			betaHolder.setOrder( handle);
			dValue = betaHolder.getBeta();
			if (dValue == Double.MAX_VALUE)
				return null;
		}
		return Logger.formatNumber(dValue);
	}

	// Accessor used by the column's initializer
	static void installEditor( AttachedOrderBetaColumn column, TableCellEditor editor) {
		column.setEditor( editor);
	}
}
