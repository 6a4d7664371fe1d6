/*
 * Column for choosing an attached order's hedging type from a combo box whose options depend on
 * the parent order. updateRenderer rebuilds typeCombo on each render: DELTA only for option
 * parents, BETA and PAIR while the shared AttachedOrderSideColumn.inverted flag is off, and FX
 * when HedgingType.isFxAvailable allows it. It then selects the order's current type. setValue
 * forwards the choice, or NONE, to AttachedOrderEntry.applyHedging. Editability is judged on the
 * parent order. When DebugFlags.toggle is set, each render flips the shared flag, which every
 * column in this package reads.
 */
package jcolumn.attached;

import jattrib.attribs.hedging.HedgingType;
import jattrib.attribs.hedging.HedgingTypeEnum;

import java.awt.Component;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.ValueHolder;
import jclient.TableRow;

import jcolumn.ColumnCategory;
import jcolumn.Layout;
import jcolumn.Column;

import jfix.FixOrderState;
import jfix.SecType;

import jtable.basic.TextRenderer;
import jtable.basic.OrderTable;
import javax.swing.table.TableCellEditor;

import veldaren.EnumComboBox;

import jutils.Logger;

import trader.common.ColumnGroup;
import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;
import trader.extendedentry.attached.AttachedOrderEntry;
import trader.permticket.flowline.IFlowLineOrderColumn;
import trader.permticket.flowline.FlowLineArrowColumn;

import obtator.jutils.DebugFlags;

public class AttachedOrderHedgingTypeColumn extends Column implements FlowLineArrowColumn {
  /**
   * Assigned only through setTypeCombo and dereferenced in updateRenderer, so it must be set
   * before the first render.
   */
  private transient EnumComboBox typeCombo;
  private transient TextRenderer renderer;

  public AttachedOrderHedgingTypeColumn() {
    super(3913, ColumnCategory.DEFAULT);
    setWidth(102);
  }


  /**
   * Returns the renderer field, which stays null until setTypeRenderer assigns it.
   */
  @Override
  public TableCellRenderer getRenderer(OrderTable inOrderTable) {
    return renderer;
  }

  @Override
  public boolean isRequired() {
    return true;
  }


  @Override
  public String getGroupName() { return ColumnGroup.ATTACHED.getKey(); }


  /**
   * The column applies to every row.
   */
  public boolean isApplicable(TableRow inRowObject) { return true; }


  @Override
  public ActionTag getTagType() { return ExerciseTags.HEDGING_TYPE; }


  @Override
  public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration() {
    return IFlowLineOrderColumn.FlowLineDecoration.CHOICE_ARROW;
  }


  @Override
  public void configure(ClientContext inContext, Layout inLayout, int inType) {
    super.configure(inContext, inLayout, 3913);
    setHeaderText(  ExerciseTags.HEDGING_TYPE.text());
    setTooltip( ExerciseTags.HEDGING_TYPE.text());
    setAutoSize( true);
    Logger.invokeLater( new AttachedOrderHedgingTypeColumnInitializer( this));
  }

  /**
   * Editability is checked on the row order's parent, not on the row order itself.
   */
  @Override
  public boolean isEditable(OrderTable inOrderTable, Object inRowObject) {
    TableRow tableRow = (TableRow) inRowObject;
    ValueHolder handle = tableRow.getOrder().getParent();
    return isEditable(handle);
  }


  @Override
  public void updateRenderer(OrderTable inOrderTable, Object inRowObject, Component inRendererComponent, boolean inIsTableActive) {
    boolean b = AttachedOrderSideColumn.inverted;
    TableRow tableRow = (TableRow) inRowObject;
    ValueHolder handle = tableRow.getOrder();
    typeCombo.removeAllItems();

	  ValueHolder parent = handle.getParent();

	  if (!b) {
		  // DELTA is listed first and only when the parent is an option; BETA and PAIR follow
		  // whenever the flag is off.
		  if (parent.getFixType() == SecType.OPT)
			  typeCombo.addItem( HedgingTypeEnum.DELTA);
		  typeCombo.addItem(HedgingTypeEnum.BETA);
		  typeCombo.addItem( HedgingTypeEnum.PAIR);
	  }


	  // FX is offered independently of the flag, based only on the parent.
	  if (HedgingType.isFxAvailable(parent)) {
		  typeCombo.addItem( HedgingTypeEnum.FX);
	  }


	  HedgingTypeEnum hedgingType = handle.getAttributes().getHedgingType();
	  typeCombo.setSelectedType( hedgingType);

    // b was read before any change, so with DebugFlags.toggle on, successive renders alternate the
    // flag between true and false.
    if (DebugFlags.toggle) {
      AttachedOrderSideColumn.inverted = !b;
    }
  }

/**
 * The modifiable check comes first for both modes. Flag on: only closed orders qualify. Flag off:
 * every condition below must hold, so, for example, a transmitted order or one with a parent is
 * rejected.
 */
private static boolean isEditable(ValueHolder handle) {
		boolean x = AttachedOrderSideColumn.inverted;
		if (!handle.isModifiable()) {
			return false;
		}
		if (x) {
			return handle.isClosed();
		}
		// only an untransmitted new order without a parent can change its hedging type
		return !handle.isTransmitted()
				&& handle.getState() == FixOrderState.N
				&& handle.getParent() == null
				&& !handle.isClosed()
				&& !handle.isSuspended()
				&& !handle.isExpired();
	}

  public void setValue(OrderTable inOrderTable, Object inRowObject, Object inValue) {
    boolean x = AttachedOrderSideColumn.inverted;
    HedgingTypeEnum hedgingType;
    // Flag off: anything other than a HedgingTypeEnum, null included, becomes NONE. Flag on: the
    // value is cast as is.
    if (x || inValue instanceof HedgingTypeEnum) {
      hedgingType = (HedgingTypeEnum) inValue;
    }
    else {
      hedgingType = HedgingTypeEnum.NONE;
    }
    AttachedOrderEntry orderEntry = (AttachedOrderEntry) inOrderTable;
    orderEntry.applyHedging(hedgingType);
  }

  @Override
  public Object getValue(TableRow inRowObject) {
    ValueHolder order = inRowObject.getOrder();
    HedgingTypeEnum hedgingType = order.getAttributes().getHedgingType();
    return hedgingType;
  }

  // Accessors used by AttachedOrderHedgingTypeColumnInitializer
  static TextRenderer setTypeRenderer( AttachedOrderHedgingTypeColumn column, TextRenderer renderer) {
    column.renderer = renderer;
    return renderer;
  }

  static EnumComboBox setTypeCombo( AttachedOrderHedgingTypeColumn column, EnumComboBox combo) {
    column.typeCombo = combo;
    return combo;
  }

  static EnumComboBox getTypeCombo( AttachedOrderHedgingTypeColumn column) {
    return column.typeCombo;
  }

  static void installEditor( AttachedOrderHedgingTypeColumn column, TableCellEditor editor) {
    column.setEditor( editor);
  }
}
