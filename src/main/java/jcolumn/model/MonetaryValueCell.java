/*
 * Shows an order's monetary value attribute as text and writes edited text back into the order.
 * getValue and getAlternateValue look the attribute up in the order's primary or alternate
 * attribute set and format it with the order's market rule. isCellEditable and openEditor let
 * editing through only when the attribute reports itself editable. createEditor always returns the
 * one editor built around priceField, and setComponentValue fills that field. applyEditedValue
 * clears, validates, parses and stores the value, then recalculates the shares attribute.
 */
package jcolumn.model;

import jattrib.Attribute;
import jattrib.Attributes;
import jattrib.attribs.MonetaryValue;
import jattrib.attribs.MonetaryValueShares;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.table.TableCellEditor;

import jclient.TableRow;
import jclient.ValueHolder;

import jcolumn.OrderColumn;

import talnozo.MarketRule;

import jtable.basic.OrderTable;

import veldaren.JTSCellEditor;
import veldaren.PriceTextField;

import jutils.Logger;

import trader.common.ConversionException;
import trader.common.document.DocumentFactory;
import trader.common.tag.ExerciseTags;

public class MonetaryValueCell extends ColumnCellBase {
  /**
   * One-element collection holding the MonetaryValue attribute id; getAttributeIds returns it only
   * when the row's order carries that attribute.
   */
  private static final Collection attributeIds = Logger.asCollection(new Integer[] {Integer.valueOf(MonetaryValue.INSTANCE
    .getId())});

  private final PriceTextField priceField = new PriceTextField();
  private final TableCellEditor cellEditor;

  public MonetaryValueCell(OrderColumn column) {
    super(column);
    priceField.setDocument(DocumentFactory.createDocument());

    // The editor wraps the same priceField that setComponentValue fills, so every row edited
    // through this cell reuses one field.
    this.cellEditor = new JTSCellEditor(priceField);
  }

  public void openEditor(TableRow row, boolean useAlternate, Component component) {
    ValueHolder order = row.getOrder();
    // Only orders with type code 49 whose monetary value attribute is editable open the column's
    // dialog; any other row, or a row without an order, does nothing.
    if (order != null && order.getTypeCode() == 49) {
      boolean allowed = MonetaryValue.INSTANCE.isEditable(order, order.getAttributes(), order.getState());
      if (allowed) {
        getColumn().showEditorDialog(component);
      }
    }
  }

  @Override
  public String getToolTipText(OrderTable table, TableRow row, MouseEvent event) {
    // The tooltip is the same formatted text getValue returns; a row with no attribute gives
    // whatever Logger.toText makes of null.
    return Logger.toText(getValue(row));
  }

  public boolean isCellEditable(OrderTable table, TableRow row) {
    ValueHolder order = row.getOrder();
    if (order != null) {
      return MonetaryValue.INSTANCE.isEditable(order, order.getAttributes(), order.getState());
    } else {
      return false;
    }
  }

  public TableCellEditor createEditor(OrderTable table, TableRow row) {
    return cellEditor;
  }

  public void setComponentValue(OrderTable table, TableRow row, Component component,
                                boolean useAltValue) {
    ValueHolder order = row.getOrder();

    MarketRule rule = (order == null ? null : order.getMarketRule());
    if (rule != null && order != null) {
      String valueString = (String)getValue(row);

      // The cast relies on formatValue returning a String. The text is parsed with the non-strict
      // flag, then re-formatted with the market rule and handed to the field together with the raw
      // text.
      double valueAmount = rule.parseValue(valueString, order, false);
      priceField.setValue(rule.format(valueAmount, 100), valueString);
    }
  }

  public Object getValue(TableRow row) {
    return resolveValue(row, findAttribute(row, false));
  }

  public Object getAlternateValue(TableRow row) {
    return resolveValue(row, findAttribute(row, true));
  }

  private Object resolveValue(TableRow row, Attribute attrib) {
    // A null attribute yields null. Otherwise the order is non-null, because findAttribute returns
    // null for a row without an order.
    return (attrib == null ? null : attrib.formatValue(row.getOrder().getMarketRule(), row.getOrder()));
  }

  private Attribute findAttribute(TableRow row, boolean useAlternates) {
    ValueHolder order = row.getOrder();
    if (order == null) {
      return null;
    }

    Attributes attribs = (useAlternates ? order.getAlternateAttributes() : order.getAttributes());

    // The lookup is by the MonetaryValue class, in whichever attribute set was chosen.
    return attribs.find(MonetaryValue.INSTANCE.getClass());
  }

  public Collection getAttributeIds(TableRow row) {
    return (findAttribute(row, false) == null ? null : attributeIds);
  }

  public double getAmount(TableRow row) {
    // Unlike getValue, there is no null check here, so the row must carry an order.
    return row.getOrder().getAttributes().getMonetaryValue();
  }

  public void applyEditedValue(OrderTable table, TableRow row, Object value) {
    String valueString = asText(value);
    ValueHolder order = row.getOrder();

    double valueAmount;
    // Empty text or a clearing row removes the attribute and skips validation, parsing and share
    // recalculation.
    if (Logger.isEmpty(valueString) || row.isClearing()) {
      MonetaryValue.INSTANCE.clear(order);
      return;
    }

    MarketRule rule = order.getMarketRule();

    try {
      // A ConversionException from validate is reported against the attribute with its own error
      // text, and nothing is stored.
      MonetaryValue.INSTANCE.validate(valueString, order, order.getAttributes());
      valueAmount = 0;
    } catch (ConversionException ex) {
      reportError(row, MonetaryValue.INSTANCE, ex.getErrorText());
      return;
    }

    try {
      // Strict parsing; a NumberFormatException becomes an INVALID_VALUE message naming the
      // entered text.
      valueAmount = (Logger.isEmpty(valueString)
                     ? Double.MAX_VALUE
                     : rule.parseValue(valueString, order, true));
    } catch (NumberFormatException ex) {
      reportError(row, MonetaryValue.INSTANCE,
                           ExerciseTags.INVALID_VALUE.format(new String[] {valueString}));
      return;
    }

    Attributes attributes = order.getAttributes();
    // Exact comparison with the stored amount: re-entering the same number stores nothing and
    // leaves the shares as they are.
    if (attributes.getMonetaryValue() == valueAmount) {
      // number not changed
      return;
    }

    order.setValue(MonetaryValue.class, valueAmount);
    // Shares are recalculated from the new value unless it is the Double.MAX_VALUE sentinel.
    if (valueAmount != Double.MAX_VALUE) {
      MonetaryValueShares.INSTANCE.recalculate(order, order.getAttributes());
    }
  }
}
