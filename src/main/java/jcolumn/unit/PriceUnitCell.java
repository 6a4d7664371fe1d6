package jcolumn.unit;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.border.Border;

import jtable.basic.MiscCellEditor;

/**
 * Table cell editor of an aux price with its unit. The editor's value is a UnitValue.
 */
public class PriceUnitCell extends DefaultCellEditor {
  /**
   * The editor of the scale tables.
   */
  public static final PriceUnitCell SCALE_CELL = new PriceUnitCell(MiscCellEditor.DEFAULT_STYLE);

  private final UnitPriceComponent combo;

  public PriceUnitCell(Border style) {
    this(new UnitPriceComponent(), style);
  }

  private PriceUnitCell(UnitPriceComponent combo, Border style) {
    super(combo.getPriceField());
    this.combo = combo;
    combo.setBorder(style);
    setClickCountToStart(2);
  }

  public UnitPriceComponent combo() {
    return combo;
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    super.getTableCellEditorComponent(table, value, isSelected, row, column);
    return combo;
  }

  @Override
  public Object getCellEditorValue() {
    return combo.getUnitValue();
  }
}
