/*
 * Defines the editable buy/sell column of an attached-order table, with column id 3911. configure
 * sets the header, tooltip and editability, then hands the creation of the renderer, combo and
 * editor to AttachedOrderSideColumnInitializer through Logger.invokeLater, which fills them in
 * through the static accessors at the bottom. Reads and writes go through the row's ValueHolder:
 * getValue turns the stored side code into an OrderSide, and setValue writes one back and marks
 * the order modified. The public static inverted flag is shared by every column and renderer in
 * this package and reverses their editability and conversion rules.
 */
package jcolumn.attached;

import java.awt.Component;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.ValueHolder;
import jclient.TableRow;

import jcolumn.ColumnCategory;
import jcolumn.Layout;
import jcolumn.Column;

import jfix.OrderSide;

import jtable.basic.OrderTable;
import jtable.basic.TextRenderer;

import veldaren.EnumComboBox;

import jutils.Logger;

import trader.common.ColumnNames;
import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;
import trader.permticket.flowline.FlowLineArrowColumn;
import trader.permticket.flowline.IFlowLineOrderColumn.FlowLineDecoration;

public class AttachedOrderSideColumn extends Column implements FlowLineArrowColumn {
   
    /**
     * Only BUY and SELL are offered in the editor combo. OrderSide.NONE can still be stored
     * through setValue.
     */
    private static final OrderSide[] SIDES = new OrderSide[] { OrderSide.BUY, OrderSide.SELL};
    
    /**
     * Both transient fields stay null until the initializer has run.
     */
    private transient EnumComboBox sideCombo; 
    private transient TextRenderer sideRenderer;
    
    /**
     * A static field, so one value applies to all instances. When it is false, editing follows the
     * order's modifiable state. When it is true, that rule is reversed.
     */
    public static boolean inverted;
    
    @Override
    public TableCellRenderer getRenderer(OrderTable table) {
        // This returns null until the initializer has stored the renderer.
        return sideRenderer;
    }
    
    public ActionTag getTagType() {
        return ExerciseTags.SIDE;
    }

    public boolean isVisible(TableRow row) {
        return true;
    }
    
    public AttachedOrderSideColumn() {
        // The id 3911 is the same one configure passes to the superclass.
        super(3911, ColumnCategory.DEFAULT);
        setWidth(50);
    }

    @Override
    public void configure(final ClientContext clientContext, Layout layout, final int index) {
        // The index argument is not forwarded; the fixed id 3911 is passed in its place.
        super.configure(clientContext, layout, 3911);
        setHeaderText(ExerciseTags.SIDE.text());
        setTooltip(ExerciseTags.SIDE.text());
        setEditable(true);
        
        // The renderer, combo and editor are built later, when this runnable executes, not during
        // configure.
        Logger.invokeLater(new AttachedOrderSideColumnInitializer(this));
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean isEditable(final OrderTable table, final Object value) {
        boolean invokedefault = false;
        // The value passed here must be a TableRow.
        boolean locked = !((TableRow) value).getOrder().isModifiable();
        
        if (!inverted) {
            invokedefault = true;
        }
        
        // When inverted is false, a modifiable order is editable and a locked one is not. When
        // inverted is true, only locked orders are editable.
        return invokedefault ? !locked : locked;
    }

    @Override
    public void prepareEditor(OrderTable table, final Object value, Component view, boolean editorEnabled) {
        ValueHolder order = ((TableRow) value).getOrder();
        OrderSide orderSide = OrderSide.fromCode(order.getSide());
        // This relies on the initializer having already stored sideCombo.
        sideCombo.setSelectedType(orderSide);
    }

    public void setValue(OrderTable table, final Object orig, Object value) {
        
        ValueHolder order = ((TableRow) orig).getOrder();
        // When inverted is false, any value that is not an OrderSide, null included, is stored as
        // OrderSide.NONE. When inverted is true, the value is cast as is, so it must be an
        // OrderSide.
        OrderSide orderSide = inverted?(OrderSide)value:(value instanceof OrderSide)? (OrderSide)value:OrderSide.NONE;
        order.setSide(orderSide.getCode());
        // The order is flagged as modified on every call, even if the side code is unchanged.
        order.setModified(true);
    }

    @Override
    public Object getValue(TableRow row) {
        ValueHolder order = row.getOrder();
                
        // The stored side code is mapped back through OrderSide.fromCode, the reverse of
        // setValue's getCode.
        OrderSide orderSide = OrderSide.fromCode(order.getSide());
        
        return orderSide;
    }

    @Override
    public String getGroupName() {
        return ColumnNames.ORDER_COLUMN.getLabel();
    }

    public FlowLineDecoration getFlowLineDecoration() {
        return FlowLineDecoration.CHOICE_ARROW;
    }

    // Accessors used by AttachedOrderSideColumnInitializer
    static TextRenderer setSideRenderer(AttachedOrderSideColumn column, TextRenderer renderer) {
        column.sideRenderer = renderer;
        return renderer;
    }

    /**
     * Like setSideRenderer, this setter returns its argument.
     */
    static EnumComboBox setSideCombo(AttachedOrderSideColumn column, EnumComboBox combo) {
        column.sideCombo = combo;
        return combo;
    }

    /**
     * This returns the shared static array itself, so a caller that changes it changes the choices
     * for every column.
     */
    static OrderSide[] getSides() {
        return SIDES;
    }

    static EnumComboBox getSideCombo(AttachedOrderSideColumn column) {
        return column.sideCombo;
    }

    /**
     * Gives the package-level initializer a way to call setEditor on the column.
     */
    static void installEditor(AttachedOrderSideColumn column, TableCellEditor editor) {
        column.setEditor(editor);
    }

}
