package jcolumn.unit;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import jclient.ValueHolder;

import jibtypes.OrderType;


import talnozo.RuleContext;

import trader.common.document.DocumentFactory;
import trader.order.Unit;

import veldaren.PriceTextField;

/**
 * Editor of an aux price: the price field and, for trailing amounts, the unit it is given in.
 */
public class UnitPriceComponent extends JPanel {
  private final PriceTextField priceField = new PriceTextField();
  private final JComboBox unitCombo = new JComboBox(Unit.values());
  private RuleContext ruleContext;
  private boolean trailing;

  public UnitPriceComponent() {
    super(new BorderLayout());
    priceField.setDocument(DocumentFactory.createDocument());
    add(priceField, BorderLayout.CENTER);
    add(unitCombo, BorderLayout.EAST);
  }

  public void setRuleContext(RuleContext context) {
    ruleContext = context;
  }

  public PriceTextField getPriceField() {
    return priceField;
  }

  public JComboBox getUnitCombo() {
    return unitCombo;
  }

  /**
   * Shows the value: a percent as a plain number, an amount in the rule context's format, no amount as
   * an empty field. Only trailing amounts show their unit. The key names the price for the user.
   */
  public void setValue(UnitValue value, ValueHolder order, boolean selectAll, OrderType type, String key) {
    trailing = type.isTrailing();
    unitCombo.setVisible(trailing);
    unitCombo.setSelectedItem(value.getUnit());
    double amount = ((Double) value.getValue()).doubleValue();
    String text;
    if (amount == Double.MAX_VALUE) {
      text = "";
    } else if (value.getUnit() == Unit.PERCENT) {
      text = jutils.Logger.formatNumber(amount);
    } else {
      text = ruleContext.format(amount, order.getHandle());
    }
    priceField.setValue(text, key);
    if (!selectAll) {
      priceField.setCaretPosition(text.length());
    }
  }

  /**
   * The typed text with the unit chosen for it.
   */
  public UnitValue getUnitValue() {
    return new UnitValue(priceField.getText(), trailing, (Unit) unitCombo.getSelectedItem());
  }
}
