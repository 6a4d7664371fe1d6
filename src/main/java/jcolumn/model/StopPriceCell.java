/*
 * Shows an order's auxiliary price (stop, trigger or trailing amount) together with its unit, and
 * applies edits to it. Orders without an auxiliary price read as null, or as Double.MAX_VALUE from
 * getAmount. createEditor hands out a shared PriceUnitCell, gives it this row's rule context and
 * remembers its unit combo in unitCombo. applyEditedValue later reads unitCombo to parse trailing
 * values, so createEditor must run before an edit is applied. An edit passes through unit support,
 * order-type change, empty entry, parsing, price checks and confirmation, in that order. Only then
 * is the price stored and pushed to the price listener and the parent trade price.
 */
package jcolumn.model;

import jattrib.Attribute;
import jattrib.Attributes;
import jattrib.attribs.TouchedTrigger;
import jattrib.attribs.holder.StopPriceHolder;
import jattrib.attribs.holder.TrailingAmountHolder;
import jattrib.attribs.scale.UseParentTradePrice;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

import jclient.ClientContext;
import jclient.ScaleItem;
import jclient.TableRow;
import jclient.ValueHolder;

import jcolumn.OrderColumn;
import jcolumn.ColumnFormatter;
import jcolumn.CellStyler;
import jcolumn.unit.PriceUnitCell;
import jcolumn.unit.UnitPriceComponent;
import jcolumn.unit.UnitValue;

import jfix.FixCode;

import jibtypes.OrderType;

import talnozo.MarketRule;
import talnozo.RuleContext;

import jtable.basic.MiscCellEditor;
import jtable.basic.OrderTable;

import jutils.Logger;

import trader.common.ContractFilter;
import trader.common.ConversionException;
import trader.common.FormatHelper;
import trader.common.InputError;
import trader.common.tag.ExerciseTags;
import trader.order.Unit;
import trader.order.proc.ConversionWarning;

public class StopPriceCell extends ColumnCellBase {
  /**
   * Single attribute id that getAttributeIds returns for every order with an auxiliary price.
   */
  private static final Collection unitIds = Logger.asCollection(new Integer[] {
    Integer.valueOf(3230)});

  /**
   * Static, so every StopPriceCell instance and every row share this one editor cell.
   */
  private static final PriceUnitCell unitCell = new PriceUnitCell(MiscCellEditor.DEFAULT_STYLE);

  /**
   * Set by createEditor from whichever shared cell it returned, then read when a trailing value is
   * parsed.
   */
  private JComboBox unitCombo;

  protected OrderColumn getOrderColumn() {
    return (OrderColumn) super.getColumn();
  }

  public StopPriceCell(OrderColumn model) {
    super(model);
  }

  @Override
  public void refreshComponent(OrderTable table, TableRow row, Component component,
                               boolean isActive, boolean isSelected) {
    // Styling comes only from the row's cell state; the active and selected flags do not affect
    // it.
    CellStyler.apply(component, row.getCellState());
  }

  public void openEditor(TableRow row, boolean useAlternates, Component component) {
    // Any row without an order is ignored, and orders that are not trailing never open the dialog.
    ValueHolder order = (row == null ? null : row.getOrder());
    if (order == null) {
      return;
    }

    // only trailing orders open the editor dialog
    if (order.getOrderType().isTrailing()) {
      getOrderColumn().showEditorDialog(component);
    }
  }

  @Override
  public String getToolTipText(OrderTable table, TableRow row, MouseEvent event) {
    return buildToolTip(ExerciseTags.STOP_PRICE_TIP,
                                  ExerciseTags.STOP_PRICE_ALT_TIP, row,
                                  true);
  }

  public boolean isCellEditable(OrderTable table, TableRow row) {
    boolean allowed;

    ValueHolder order = row.getOrder();
    if (order == null) {
      allowed = false;
    } else {
      // Editable means the order has an auxiliary price and either that price is editable, the
      // order is modifiable and, for PEGGED_STOP or PEGGED, UseParentTradePrice applies; or the
      // price is not editable but the order can override it. A null order is never editable.
      allowed = order.getOrderType().hasAuxPrice();
      if (allowed) {
        allowed = order.getOrderType().isAuxPriceEditable();
        if (allowed) {
          allowed = order.isModifiable();
          if (allowed) {
            allowed = (order.getOrderType() == OrderType.PEGGED_STOP || order.getOrderType() == OrderType.PEGGED)
              ? UseParentTradePrice.appliesTo(order) : true;
          }
        } else {
          allowed = order.canOverrideAuxPrice();
        }
      }
    }

    return allowed;
  }

  public TableCellEditor createEditor(OrderTable table, TableRow row) {
    // Tables that are ScaleItem instances get the scale variant of the shared cell.
    boolean isAutoUnused = table instanceof ScaleItem;
    PriceUnitCell cell = isAutoUnused ? PriceUnitCell.SCALE_CELL : unitCell;
    // The rule context is rebuilt on every call because the cell is shared and the previous row
    // may have used another rule.
    cell.combo().setRuleContext(new RuleContext(OrderColumn.resolveRule(row, getOrderColumn()), true));
    unitCombo = cell.combo().getUnitCombo();

    return cell;
  }

  public void setComponentValue(OrderTable table, TableRow row, Component component,
                                boolean usealternates) {
    ValueHolder order = row.getOrder();

    UnitValue unitValue =
      new UnitValue(order.getAuxPrice(), order.getOrderType().isTrailing(), order.getAttributes()
                  .getUnit());
    // The component must be the editor's UnitPriceComponent; the order's current type also picks
    // the market rule key.
    UnitPriceComponent combo = (UnitPriceComponent)component;
    combo.setValue(unitValue, order, true, order.getOrderType(),
                   MarketRule.keyFor(order.getOrderType()));
  }

  public Object getValue(TableRow row) {
    ValueHolder order = (row == null ? null : row.getOrder());
    if (order == null || !order.getOrderType().hasAuxPrice()) {
      return null;
    }

    // Pairs the auxiliary price with the unit from the primary attributes; the alternate value
    // uses the alternate attributes instead.
    return Unit.of(order.getAuxPrice(), order.getAttributes().getUnit());
  }

  public Object getAlternateValue(TableRow row) {
    ValueHolder order = (row == null ? null : row.getOrder());
    if (order == null || !order.getOrderType().hasAuxPrice()) {
      return null;
    }

    return Unit.of(order.getAlternateAuxPrice(order.getOrderType(), true), order.getAlternateAttributes()
                        .getUnit());
  }

  public Collection getAttributeIds(TableRow row) {
    ValueHolder order = (row == null ? null : row.getOrder());
    if (order == null || !order.getOrderType().hasAuxPrice()) {
      return null;
    }

    return unitIds;
  }

  public double getAmount(TableRow row) {
    ValueHolder order = (row == null ? null : row.getOrder());
    if (order == null || !order.getOrderType().hasAuxPrice()) {
      // Double.MAX_VALUE stands for "no amount" when there is no order or no auxiliary price.
      return Double.MAX_VALUE;
    }

    return order.getAuxAmount();
  }


  public void applyEditedValue(OrderTable table, TableRow row, Object value) {
    if (!(row.getOrder() instanceof ValueHolder)) {
      return;
    }

    if (!(value instanceof UnitValue)) {
      return;
    }

    ValueHolder order = row.getOrder();
    OrderType indicatorType = order.getOrderType();
    UnitValue unitValue = ((UnitValue)value);
    String strValue = asText(unitValue.getValue());
    // A percent trailing value on a contract rejected by UNIT_CAPABLE shows an error dialog naming
    // the symbol and changes nothing.
    if (unitValue.isTrailing() && unitValue.getUnit() == Unit.PERCENT &&
        !ContractFilter.UNIT_CAPABLE.accepts(order.getHandle())) {

      String msg = ExerciseTags.UNIT_NOT_SUPPORTED.format(new String[] {order.getSymbol()});
      Logger.showError(ClientContext.getMainFrame(), msg);
      return;
    }

    // user could change order type by editing the unit.
    OrderType newType = ColumnFormatter.parseOrderType(strValue);
    // When the text names an order type, only the type changes; no price is applied.
    if (newType != null) {
      order.changeType(newType);
      return;
    }

    // trailing stops use a separate mechanism
    Attribute attribUpdatedBy = (indicatorType.isTrailing()
                                 ? (Attribute)TrailingAmountHolder.INSTANCE
                                 : (indicatorType.isTouched()
                                    ? (Attribute)TouchedTrigger.INSTANCE
                                    : (Attribute)StopPriceHolder.INSTANCE));

    // attribUpdatedBy is the attribute that errors and warnings are reported against: trailing
    // goes to TrailingAmountHolder, touched to TouchedTrigger, and everything else to
    // StopPriceHolder. An empty entry resets the trailing amount on a clearing row; otherwise it
    // reports that a value is required. Either way the edit stops.
    boolean isEmptyEntry = Logger.isEmpty(strValue);
    if (isEmptyEntry) {
      if (row.isClearing()) {
        TrailingAmountHolder.INSTANCE.reset(order);
      } else {
        reportError(row, attribUpdatedBy, ExerciseTags.VALUE_REQUIRED
                             .text());
      }
      return;
    }

    // The market rule is resolved from the order's rule set using the key for its current type.
    MarketRule rule = (order.getRuleSet().resolve(MarketRule.keyFor(order.getOrderType())));

    double value1;
    Component parent = getEditorComponent(table, row);
    try {
      // Trailing values are parsed by their unit, with help from the unit combo; all other values
      // use strict price parsing against the contract.
      if (indicatorType.isTrailing()) {
        value1 = unitValue.getUnit().parse(strValue, rule, unitCombo,
                                                order.getHandle());
      } else {
        value1 = rule.parsePriceStrict(strValue, order.getHandle(), true);
      }
    } catch (ConversionException ex) {
      // not possible to parse the amount.
      InputError stopError = new InputError(strValue, ex.getErrorText(),
                                             parent);

      // The price error is attached to the order only when this column represents the stop price;
      // see shouldUseStopPrice.
      if (shouldUseStopPrice(order)) {
        order.setPriceError(OrderType.OrderPriceType.STOP_PRICE, stopError);
      }

      // A conversion failure also queues a warning in the owner's context before the input error
      // is shown.
      ConversionWarning ocTicket =
        new ConversionWarning(order, row, attribUpdatedBy, ex
                       .getErrorText());
      getOwner()
        .getContext().getWarnings().add(ocTicket);

      stopError.report();
      return;
    } catch (Exception ex) {
      // Any other parse failure reports INVALID_VALUE twice, through the input error and through
      // reportError, but queues no warning.
      InputError stopError = new InputError(
                                             strValue, ExerciseTags.INVALID_VALUE.format(new String[] {strValue}),
        parent);

      // Same case as ConversionException above.
      if (shouldUseStopPrice(order)) {
        order.setPriceError(OrderType.OrderPriceType.STOP_PRICE, stopError);
      }
      stopError.report();

      reportError(row, attribUpdatedBy, ExerciseTags.INVALID_VALUE.format(new String[] {strValue}));
      return;
    }

    // a zero price on types that allow it, or orders that skip the check, need no validation
    boolean noCheckNeeded = (value1 == 0 && indicatorType.allowsZeroPrice()) ||
      order.skipsPriceCheck();
    // The labelled block lets noCheckNeeded skip the price check and still reach the zero-only
    // check below. For example, 0 on a type that allows a zero price skips checkPrice.
    stopCheck:
    {
      if (noCheckNeeded) {
        // no validation required.
        break stopCheck;
      }

      if (!FormatHelper.checkPrice(value1, rule, parent, true)) {
        if (shouldUseStopPrice(order)) {
          try {
            // checkPrice runs again only to obtain the ConversionException that is stored as the
            // stop price error; reportError then gets no text.
            rule.checkPrice(value1, order.getHandle(), parent);
          } catch (ConversionException ex) {
            InputError stopError = new InputError(strValue, ex);
            order.setPriceError(OrderType.OrderPriceType.STOP_PRICE, stopError);
          }
        }
        reportError(row, attribUpdatedBy, null);
        return;
      }
    }

    // A ZERO_ONLY fix code rejects any nonzero value, even when the price check was skipped.
    if (order.getFixCode() == FixCode.ZERO_ONLY && value1 != 0) {
      reportError(row, attribUpdatedBy, ExerciseTags.NONZERO_NOT_ALLOWED.text());
      return;
    }

    // If confirmValue returns false, the edit is dropped and the order is left untouched.
    if (!FormatHelper.confirmValue(getOrderColumn(), row, strValue, value1)) {
      // value rejected.
      return;
    }

    FormatHelper.adjustPrice(order, value1, unitValue.getUnit());

    // trailing orders also take the edited unit
    if (indicatorType.isTrailing()) {
      // The unit-changed flag is set only when the new unit differs, although the unit is always
      // written.
      boolean hasChanged = (order.getAttributes().getUnit() != unitValue.getUnit());
      order.getAttributes().setUnit(unitValue.getUnit());
      if (hasChanged) {
        order.setUnitChanged(true);
      }

      // A rejected auxiliary price stops the edit before the trailing amount, the listener or the
      // parent price are updated.
      if (!order.applyAuxPrice(value1, parent)) {
        reportError(row, attribUpdatedBy, null);
        return;
      }
    } else {
      if (!order.applyAuxPrice(value1, parent)) {
        reportError(row, attribUpdatedBy, null);
        return;
      }
    }

    // set the trailing amount directly.
    if (indicatorType.setsTrailingAmount()) {
      order.setTrailingAmount(value1);
    }

    Attributes attribs = order.getAttributes();
    // Any registered price listener is told the new price state.
    if (attribs.getPriceListener() != null) {
      order.getAttributes().getPriceListener().priceChanged(order.getPriceState());
    }

    // The parent trade price is recomputed only when the order is parent-priced and
    // UseParentTradePrice is enabled for it.
    if (!order.getAttributes().isParentPriced() || !UseParentTradePrice.isEnabled(order)) {
      return;
    }

    // update parent trade price
    double auxPriceForPegged = UseParentTradePrice.computeAuxPrice(order, indicatorType,
                                                                 value1);
    // The recomputed value overwrites the auxiliary price attribute that applyAuxPrice set just
    // before.
    order.getAttributes().setAuxPrice(auxPriceForPegged);
  }

  private boolean shouldUseStopPrice(ValueHolder order) {
    // True when the column header matches the stop price header, ignoring case, or when a
    // PEGGED_STOP or RELATIVE_STOP order sits under the trigger price header.
    return (getOrderColumn().getHeaderText().equalsIgnoreCase(ExerciseTags.STOP_PRICE_HEADER
      .text()) || ((order.getOrderType() == OrderType.PEGGED_STOP ||
                 order.getOrderType() == OrderType.RELATIVE_STOP) &&
                getOrderColumn().getHeaderText()
                        .equalsIgnoreCase(ExerciseTags.TRIGGER_PRICE_HEADER.text())));
  }

  @Override
  protected ColumnModel getColumn() {
    // getOrderColumn reads super.getColumn, so this override returns the same column without
    // recursing.
    return getOrderColumn();
  }
}
