/*
 * Shows and edits one on/off attribute of a row's order as a centred check box. One static
 * CheckBoxRenderer draws every such column, and prepareRenderer sets its checked and enabled state
 * for each row before painting; editing goes through a DefaultCellEditor around the column's own
 * box. isEditable allows edits only where the attribute applies to the order and the order can
 * still be modified; setValue then stores true or removes the attribute and fires the order's
 * change.
 */
package jcolumn;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jattrib.Attribute;
import jattrib.Attributes;

import jclient.TableRow;
import jclient.ValueHolder;

import jtable.basic.OrderTable;

import trader.common.tag.ActionTag;

/**
 * A check box column for an on/off attribute of the row's order: checked while the order carries
 * the attribute set to true; checking or clearing the box sets or takes off the attribute.
 */
public abstract class BooleanAttributeColumn extends Column {

    /**
     * One renderer instance serves every row of every such column, so prepareRenderer must set its
     * state each time it is drawn; the renderer itself sets only colours.
     */
    private static final TableCellRenderer RENDERER = new CheckBoxRenderer();

    private final Attribute m_attribute;
    private final JCheckBox m_editorBox = new JCheckBox();
    /**
     * A DefaultCellEditor over a check box hands setValue the box's selected state as a Boolean.
     */
    private final TableCellEditor m_editor = new DefaultCellEditor(m_editorBox);

    protected BooleanAttributeColumn(Attribute attribute, ColumnCategory category) {
        super(attribute.getId(), category);
        m_attribute = attribute;
        // getTag is abstract and called from the constructor, so a subclass must answer it before
        // its own fields are set; m_attribute is stored just above so a subclass can read the
        // label from it, as AttributeColumn does.
        m_name = getTag().text();
        m_alignment = SwingConstants.CENTER;
        m_editorBox.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * The text of the column's header.
     */
    public abstract ActionTag getTag();

    /** The caption a flow line shows for the column's attribute: its tag. */
    public ActionTag getCaptionTag() {
        return getTag();
    }

    public Attribute getAttribute() {
        return m_attribute;
    }

    /**
     * Rows of orders the attribute applies to.
     */
    protected boolean supportsAttribute(TableRow row) {
        ValueHolder order = row.getOrder();
        // A row without an order gets false, which disables its box and makes it uneditable.
        return order != null && m_attribute.isApplicable(order);
    }

    /**
     * True when the order's attributes, or its alternate ones, have all the attributes set to true.
     */
    protected boolean isAttributeSet(TableRow row, boolean useAlternate, Attribute[] attributes) {
        ValueHolder order = row.getOrder();
        if (order == null) {
            return false;
        }
        Attributes values = useAlternate ? order.getAlternateAttributes() : order.getAttributes();
        for (Attribute attribute : attributes) {
            // Every listed attribute must hold exactly Boolean.TRUE; a missing or false value
            // gives false, and an empty array gives true.
            if (!Boolean.TRUE.equals(values.getValue(attribute))) {
                return false;
            }
        }
        return true;
    }

    public boolean getBooleanValue(TableRow row) {
        return isAttributeSet(row, false, new Attribute[]{m_attribute});
    }

    @Override
    public Object getValue(TableRow row) {
        return Boolean.valueOf(getBooleanValue(row));
    }

    @Override
    public TableCellRenderer getRenderer(OrderTable table) {
        return RENDERER;
    }

    @Override
    public void prepareRenderer(OrderTable table, Object r, Component component, boolean hasFocus, boolean rowSelected) {
        TableRow row = (TableRow) r;
        JCheckBox box = (JCheckBox) component;
        box.setSelected(getBooleanValue(row));
        box.setEnabled(supportsAttribute(row));
        customizeRenderer(row, rowSelected, component);
    }

    @Override
    public boolean isEditable(OrderTable table, Object item) {
        TableRow row = (TableRow) item;
        // supportsAttribute is checked first, so getOrder() is not null here.
        return supportsAttribute(row) && row.getOrder().isModifiable();
    }

    @Override
    public TableCellEditor getEditor(OrderTable table, Object r) {
        return m_editor;
    }

    @Override
    public void prepareEditor(OrderTable table, Object r, Component component, boolean editorEnabled) {
        // The box is loaded fresh from the order on each edit, so it never starts from the state
        // of another row.
        m_editorBox.setSelected(getBooleanValue((TableRow) r));
        m_editorBox.setEnabled(editorEnabled);
    }

    @Override
    public void setValue(OrderTable table, Object editedItem, Object actualValue) {
        ValueHolder order = ((TableRow) editedItem).getOrder();
        // Anything but Boolean.TRUE, null included, removes the attribute instead of storing
        // false, so a cleared box leaves no entry.
        if (Boolean.TRUE.equals(actualValue)) {
            order.getAttributes().setValue(m_attribute, Boolean.TRUE);
        } else {
            order.getAttributes().remove(m_attribute);
        }
        // Fired after the change so listeners read the new attribute state.
        order.fireChanged();
    }

    /**
     * Draws the check box of a cell; the column sets its state.
     */
    private static class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {
        CheckBoxRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
            setBorderPainted(false);
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Colours follow the row's selection; the check state comes from prepareRenderer.
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            return this;
        }
    }
}
