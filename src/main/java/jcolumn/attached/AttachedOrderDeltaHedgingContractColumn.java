/*
 * Column for choosing the delta-hedging contract of an attached order from a combo box. For
 * modifiable orders, updateRenderer refills the shared contractCombo from DeltaHedgingContract. It
 * sorts the list and preselects the contract whose id equals the order handle's conid. setValue
 * hands a picked contract's value to the AttachedOrderEntry table through applyOrderPrice.
 * getValue shows the handle's display name, or a HedgeContract built from the symbol while the
 * handle is unresolved and the AttachedOrderSideColumn.inverted flag is off. contractCombo is only
 * assigned through setContractCombo, and populateContracts dereferences it, so it must be set
 * before the first render of a modifiable row.
 */
package jcolumn.attached;

import jattrib.attribs.hedging.DeltaHedgingContract;

import java.awt.Component;

import javax.swing.table.TableCellEditor;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;
import jclient.TableRow;
import jclient.order.OrderGroup;

import jcolumn.ColumnCategory;
import jcolumn.Layout;
import jcolumn.Column;
import jcolumn.volatility.IndOptFutContractColumn;

import ji18n.Language;

import jtable.basic.OrderTable;

import veldaren.ItemComboBox;

import jutils.Logger;

import optionmodel.order.HedgeContract;

import trader.common.ColumnGroup;
import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;
import trader.extendedentry.attached.AttachedOrderEntry;
import trader.permticket.flowline.IFlowLineOrderColumn;
import trader.permticket.flowline.FlowLineArrowColumn;

public class AttachedOrderDeltaHedgingContractColumn extends Column implements FlowLineArrowColumn  {
  /**
   * A single combo serves every row; it is cleared and refilled on each render of a modifiable
   * order.
   */
  private transient ItemComboBox contractCombo;

  public AttachedOrderDeltaHedgingContractColumn() {
    super(3917, ColumnCategory.DEFAULT);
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

  @Override
  public void configure( ClientContext inContext, Layout inLayout, int inCount) {
    super.configure( inContext, inLayout, 3917);
    // The header and tooltip use the symbol texts rather than the hedging-contract tag.
    setHeaderText(  ExerciseTags.SYMBOL.text());
    setTooltip( Language.get( "Column_Tip_Symbol_Only"));
    setAutoSize( true);
    Logger.invokeLater( new AttachedOrderDeltaHedgingColumnInitializer( this));
  }

  /**
   * Flag off: the order must be modifiable and match hedgeTypeOneFilter. Flag on: only
   * non-modifiable orders apply, with no filter check.
   */
  public boolean isApplicable( TableRow inRow) {
	  boolean x = AttachedOrderSideColumn.inverted;
	  ValueHolder order = inRow.getOrder();
	  boolean applicable = !order.isModifiable();
	  if (!x)
		  applicable = !applicable && OrderGroup.hedgeTypeOneFilter.matches( order);
	  return applicable;
  }

  /**
   * Non-modifiable orders get a null editor, so no combo is offered for them.
   */
  @Override
  public TableCellEditor getEditor( OrderTable inOrderTable, Object inRowObject) {
    ValueHolder order = ((TableRow) inRowObject).getOrder();
    TableCellEditor editor = null;
    if( order.isModifiable() ) {
      editor = super.getEditor( inOrderTable, inRowObject);
    }
    return editor;
  }

  /**
   * Flag off: a modifiable order is editable only with more than one contract, so a single
   * contract offers no choice, e.g. 1 contract gives false and 2 give true. Flag on: the result is
   * simply whether the order is locked.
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
		  if (!locked) {
			  HedgeContract[] contracts = DeltaHedgingContract.INSTANCE.getContracts( order, order.getAttributes(), order.getOrderDefault());
			  y = contracts != null && contracts.length > 1;
		  }
	  }
	  return y;
  }

  @Override
  public void updateRenderer( OrderTable inOrderTable,
                                 Object inRowObject,
                                 Component inRendererComponent,
                                 boolean inIsTableActive) {
    ValueHolder order = ((TableRow) inRowObject).getOrder();
    // Rendering a non-modifiable row leaves the combo holding whatever the previous fill put
    // there.
    if( order.isModifiable() ) {
      populateContracts( order);
    }
  }

  private void populateContracts( final ValueHolder order) {
	  boolean x = AttachedOrderSideColumn.inverted;
	  HedgeContract	c_obj = null;

	  // Cleared first so contracts from the previously rendered row do not carry over.
	  contractCombo.removeAllItems();
	  Object[] events = DeltaHedgingContract.INSTANCE.getContracts(
			  order, order.getAttributes(), order.getOrderDefault());

	  // Starting the index at the array length makes the loop add nothing unless the list is
	  // sorted. With the flag off and, say, 3 contracts, the list is sorted and indices 0 to 2 are
	  // added; an empty list adds nothing.
	  if (x || events != null) {
		  // the list is only sorted and filled when it is not empty
		  int first = events.length;
		  if (!x && first > 0) {
			  events = IndOptFutContractColumn.sortContracts(events);
			  first = 0;
		  }
		  for (int i = first; i < events.length; i++)
		  {	contractCombo.addItem( events[i]);
			  if (events[i] instanceof HedgeContract)
			  {	HedgeContract contract = ( HedgeContract) events[i];
			  // Matching needs a non-empty handle; if several contracts share the conid, the last
			  // one added wins.
			  if (!ValueHandle.isEmpty( order.getHandle())) {
				  if (contract.getId() == order.getHandle().getConid()) {
					  c_obj = contract;
				  }
			  }
			  }
		  }
	  }
	  // Without a match setSelectedItem is never called.
	  if (c_obj != null) {
		  contractCombo.setSelectedItem( c_obj);
	  }
  }

  public void setValue(OrderTable inOrderTable, Object inRowObject, Object inValue) {
    boolean x = AttachedOrderSideColumn.inverted;
    // With the flag off, values other than a HedgeContract are ignored; the table must be an
    // AttachedOrderEntry for the cast.
    if (x || inValue instanceof HedgeContract) {
      HedgeContract contract = (HedgeContract) inValue;
      ((AttachedOrderEntry) inOrderTable).applyOrderPrice(contract.getValue());
    }
  }

  @Override
  public Object getValue( TableRow inRowObject) {
    ValueHolder order = inRowObject.getOrder();
    ValueHandle valueHandle = order.getHandle();
    boolean x = AttachedOrderSideColumn.inverted;
    // An unresolved handle is shown as a placeholder contract built from its symbol.
    if (!x && !valueHandle.isResolved()) {
      return new HedgeContract( order.getHandle().getSymbol());
    }
    return valueHandle.getDisplayName();
  }

  // Accessors used by the column's initializer
  static ItemComboBox setContractCombo( AttachedOrderDeltaHedgingContractColumn column, ItemComboBox combo) {
    column.contractCombo = combo;
    return combo;
  }

  static ItemComboBox getContractCombo( AttachedOrderDeltaHedgingContractColumn column) {
    return column.contractCombo;
  }

  static void installEditor( AttachedOrderDeltaHedgingContractColumn column, TableCellEditor editor) {
    column.setEditor( editor);
  }
}
