/*
 * Column for choosing an attached order's FX hedging contract, following the same combo-box flow
 * as the delta-hedging column but backed by FxHedgingContract and hedgeTypeThreeFilter. For
 * modifiable orders, updateRenderer rebuilds the shared contractCombo from the sorted contract
 * list and preselects the entry whose id equals the handle's conid. setValue forwards a picked
 * contract's value to AttachedOrderEntry.applyOrderPrice, and getValue always shows the handle's
 * display name. The combo is reachable only through the static accessors, and populateContracts
 * requires it to be set before any modifiable row renders.
 */
package jcolumn.attached;

import jattrib.attribs.hedging.FxHedgingContract;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;
import jclient.TableRow;
import jclient.order.OrderGroup;

import jcolumn.ColumnCategory;
import jcolumn.Layout;
import jcolumn.Column;

import ji18n.Language;

import jtable.basic.OrderTable;
import javax.swing.table.TableCellEditor;

import veldaren.ItemComboBox;

import jutils.Logger;

import optionmodel.order.HedgeContract;

import trader.common.ColumnGroup;
import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;
import trader.extendedentry.attached.AttachedOrderEntry;
import trader.permticket.flowline.IFlowLineOrderColumn;
import trader.permticket.flowline.FlowLineArrowColumn;

public class AttachedOrderFxHedgingContractColumn extends Column implements FlowLineArrowColumn  {
  /**
   * One combo for all rows, emptied and refilled on each render of a modifiable order.
   */
  private transient ItemComboBox contractCombo;

  public AttachedOrderFxHedgingContractColumn() {
    super(3916, ColumnCategory.DEFAULT);
    setWidth(36);
  }

  @Override
  public boolean isRequired() {
    return true;
  }

  @Override
  public String getGroupName() {
    return ColumnGroup.ATTACHED.getKey();
  }


  public ActionTag getTagType() {
    return ExerciseTags.HEDGING_CONTRACT;
  }

  @Override
  public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration() {
    return IFlowLineOrderColumn.FlowLineDecoration.CHOICE_ARROW;
  }

  /**
   * Flag off: a modifiable order matching hedgeTypeThreeFilter applies. Flag on: only
   * non-modifiable orders apply.
   */
  public boolean isApplicable( TableRow inRow) {
	boolean x = AttachedOrderSideColumn.inverted;
	  ValueHolder	order = inRow.getOrder();
	  boolean applicable = !order.isModifiable();
	  if (!x)
		  applicable = !applicable && OrderGroup.hedgeTypeThreeFilter.matches( order);
	  return applicable;
  }

  @Override
  public void configure( ClientContext inContext, Layout inLayout, int inCount) {
    super.configure( inContext, inLayout, 3916);
    setHeaderText(  ExerciseTags.SYMBOL.text());
    setTooltip( Language.get( "Column_Tip_Symbol_Only"));
    setAutoSize( true);
    Logger.invokeLater( new AttachedOrderFxHedgingColumnInitializer( this));
  }

  /**
   * Flag off: the order must be modifiable, FxHedgingContract must allow editing, and at least one
   * contract must exist, so a single contract is enough here, unlike the delta column's minimum of
   * two. Flag on: returns whether the order is locked.
   */
  @Override
  public boolean isEditable(OrderTable inOrderTable, Object inRowObject) {
	  boolean x = AttachedOrderSideColumn.inverted;
	  TableRow row = ( TableRow) inRowObject;
	  ValueHolder order = row.getOrder();
	  boolean locked = !order.isModifiable();
	  boolean y = locked;

	  if (!x) {
		  y = false;
		  if (!locked && FxHedgingContract.INSTANCE.isEditable( order)) {
			  HedgeContract[] contracts = FxHedgingContract.INSTANCE.getContracts( order, order.getAttributes(), order.getOrderDefault());
			  y = contracts != null && contracts.length > 0;
		  }
	  }
	  return y;
  }

  @Override
  public void updateRenderer( OrderTable inOrderTable,
                                 Object inRowObject,
                                 Component inRendererComponent,
                                 boolean inIsTableActive) {
    // Only modifiable orders refresh the combo; no getEditor override exists, so the superclass
    // editor is used for every row.
    ValueHolder order = ((TableRow) inRowObject).getOrder();
    if( order.isModifiable() ) {
      populateContracts( order);
    }
  }

  private void populateContracts( final ValueHolder order) {
	boolean		x = AttachedOrderSideColumn.inverted;
	Object[]	events;
	HedgeContract	c_obj = null;

	// Emptying first keeps the previous row's contracts out of the list.
	contractCombo.removeAllItems();
	events = FxHedgingContract.INSTANCE.getContracts( order, order.getAttributes(), order.getOrderDefault());

	if (x || events != null)
	{	// the list is only sorted and filled when it is not empty
		int first = events.length;
		// The index starts at the length so the loop adds nothing unless sorting happens. Flag off
		// with 2 contracts: sorted by FxHedgingContract.sortContracts, then indices 0 and 1 added.
		if (!x && first > 0) {
			events = FxHedgingContract.sortContracts( events);
			first = 0;
		}

		for (int i = first; i < events.length; i++)
		{	contractCombo.addItem( events[i]);
			if (events[i] instanceof HedgeContract)
			{	HedgeContract contract = ( HedgeContract) events[i];
				// A contract is preselected only for a non-empty handle whose conid equals its id;
				// the last such match is kept.
				if (!ValueHandle.isEmpty( order.getHandle())) {
					if (contract.getId() == order.getHandle().getConid()) {
						c_obj = contract;
					}
				}
			}
		}
	}
	if (c_obj != null) {
		contractCombo.setSelectedItem( c_obj);
	}
  }

  public void setValue(OrderTable inOrderTable, Object inRowObject, Object inValue) {
		boolean x = AttachedOrderSideColumn.inverted;
	  // With the flag off, non-HedgeContract values are ignored; the cast of the table assumes an
	  // AttachedOrderEntry.
	  if (x || inValue instanceof HedgeContract) {
		  HedgeContract contract = (HedgeContract) inValue;
		  ((AttachedOrderEntry) inOrderTable).applyOrderPrice(contract.getValue());
	  }
  }

  @Override
  public Object getValue( TableRow inRowObject) {
    // Unlike the delta column, there is no placeholder for unresolved handles; the display name is
    // returned directly.
    ValueHolder order = inRowObject.getOrder();
    ValueHandle valueHandle = order.getHandle();
    return valueHandle.getDisplayName();
  }

  // Accessors used by the column's initializer
  static ItemComboBox setContractCombo( AttachedOrderFxHedgingContractColumn column, ItemComboBox combo) {
    column.contractCombo = combo;
    return combo;
  }

  static ItemComboBox getContractCombo( AttachedOrderFxHedgingContractColumn column) {
    return column.contractCombo;
  }

  static void installEditor( AttachedOrderFxHedgingContractColumn column, TableCellEditor editor) {
    column.setEditor( editor);
  }
}
