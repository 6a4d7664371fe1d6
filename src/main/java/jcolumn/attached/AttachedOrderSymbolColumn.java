/*
 * Defines the editable symbol column of an attached-order table, with column id 3912. Its combo
 * editor is built by AttachedOrderSymbolColumnInitializer and filled from a static recent-symbol
 * list that RecentSymbolListener maintains. Edits are routed by value type. Typed text is checked
 * and opens a contract menu on the table. A QuoteElement or an OptionOrder applies its contract's
 * price through the table, which must be an AttachedOrderEntry. AttachedOrderSideColumn.inverted
 * reverses the rules for applicability and editability, and it cuts short editor preparation and
 * edits.
 */
package jcolumn.attached;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableCellEditor;

import jclient.ClientContext;
import jclient.ValueHolder;
import jclient.TableRow;

import jcolumn.ColumnCategory;
import jcolumn.Layout;
import jcolumn.Column;

import jclient.order.OrderGroup;

import ji18n.Language;

import jfix.SymbolValidator;

import jtable.basic.OrderTable;

import veldaren.ItemComboBox;

import jutils.Logger;

import optionmodel.order.OptionOrder;

import trader.common.ColumnNames;
import trader.common.data.SymbolDataSource;
import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;
import trader.configuration.data.QuoteElement;
import trader.extendedentry.attached.AttachedOrderEntry;
import trader.permticket.flowline.FlowLineArrowColumn;
import trader.permticket.flowline.IFlowLineOrderColumn.FlowLineDecoration;

public class AttachedOrderSymbolColumn extends Column implements FlowLineArrowColumn {

    /**
     * A static list shared by all instances, holding QuoteElements that RecentSymbolListener
     * appends and trims to at most ten.
     */
    private static final List RECENT_SYMBOLS = new ArrayList<>();

    private static final int MAX_RECENT_SYMBOLS = 10;

    /**
     * Both transient fields stay null until the initializer has run.
     */
    private transient ItemComboBox symbolCombo;
    
    private transient SymbolDataSource dataSource;
    

    public boolean isApplicable(TableRow row) {

        ValueHolder order = row.getOrder();
        // A row counts as locked when its order is not modifiable.
        boolean locked = !order.isModifiable();
        
        if (AttachedOrderSideColumn.inverted) {
            // When inverted is true, the column applies only to locked orders, and the hedge
            // filters are never checked.
            return locked;
        }
        if (locked) {
            return false;
        }
        
        // A modifiable order is applicable if it matches the type-two hedge filter. Failing that,
        // it is applicable if it matches the type-four hedge filter. Failing both, it is
        // applicable only if it does not match the child filter, so a child order that matches
        // neither hedge filter gets false.
        boolean visible = OrderGroup.hedgeTypeTwoFilter.matches(order);
        if (!visible) {
            visible = OrderGroup.hedgeTypeFourFilter.matches(order);
            if (!visible) {
                visible = OrderGroup.childFilter.matches(order);
                visible = !visible;
            }
        }
        
        return visible;
        
    }

    public ActionTag getTagType() {
        return ExerciseTags.SYMBOL;
    }

    public AttachedOrderSymbolColumn() {
        // The id 3912 is the same one configure passes to the superclass.
        super(3912, ColumnCategory.DEFAULT);
        setWidth(36);
    }

    @Override
    public void configure(final ClientContext clientContext, Layout layout, final int index) {
        // The index argument is not forwarded; the fixed id 3912 is passed in its place.
        super.configure(clientContext, layout, 3912);
        setHeaderText(ExerciseTags.SYMBOL.text());
        // The header text comes from the tag, while the tooltip comes from a localized resource
        // key.
        setTooltip(Language.get("Column_Tip_Symbol_Only"));
        setEditable(true);

        // The combo, data source and editor are created later by this runnable, so symbolCombo and
        // dataSource are null until it runs.
        Logger.invokeLater(new AttachedOrderSymbolColumnInitializer(this));
    }

    @Override
    public boolean isRequired() {
        return true;
    }
    
    @Override
    public boolean isEditable(final OrderTable table, final Object value) {
        boolean invokedefault = false;
        boolean locked = !((TableRow) value).getOrder().isModifiable();
        
        if (!AttachedOrderSideColumn.inverted) {
            invokedefault = true;
        }
        
        // When inverted is false, only modifiable orders are editable. When it is true, only
        // locked ones are.
        return invokedefault ? !locked : locked;
    }

    @Override
    public void prepareEditor(OrderTable table, final Object value, Component component, boolean editorEnabled) {
        boolean invokedefault = AttachedOrderSideColumn.inverted; 
        
        ItemComboBox comp;
        
        // When inverted is true, the selection is cleared and the recent symbols are not loaded.
        if (invokedefault) {
            comp = symbolCombo;
            comp.setSelectedItem(null);
            return;
        }
        
        // Each recent symbol is copied into the combo unless the combo already holds it, so
        // repeated edits add no duplicates.
        for (Iterator iterator = RECENT_SYMBOLS.iterator(); iterator.hasNext();) {
            QuoteElement element = (QuoteElement)iterator.next();        
            if (!invokedefault) {
                if (!symbolCombo.containsItem((Object)element)) {
                    comp = symbolCombo;
                    comp.addItem((Object)element);
                }
            }
            else
            {
                comp = symbolCombo;
                comp.addItem((Object)element);
            }
        }
        
        if (!invokedefault) {
            comp = symbolCombo;
            // Clearing the selection makes the editor open with nothing chosen.
            comp.setSelectedItem(null);
        }
        
    }

    public void setValue(OrderTable table, final Object value, Object newValue) {
    
        // typed text, a quote element or an option order
        boolean invokedefault = AttachedOrderSideColumn.inverted;
        boolean instring = newValue instanceof String;
        
        // Edits are routed by the type of newValue only when inverted is false. When it is true,
        // only an OptionOrder gets through.
        if (!invokedefault) {
            if (instring) {
                String symbol = Logger.toText(newValue).trim();
                
                // The text is trimmed first, so "  IBM " becomes "IBM", of length 3, and is
                // accepted. Text that is blank, or 32 characters or longer after trimming, does
                // nothing.
                if (Logger.isNotEmpty(symbol) && symbol.length() < 32) {
                    if (SymbolValidator.isInvalid(symbol)) {
                        // An invalid symbol shows an error dialog on the main frame, with the
                        // symbol filled into the message.
                        Logger.showError(ClientContext.getMainFrame(), ExerciseTags.INVALID_SYMBOL.format(new String[] {symbol}));
                    }
                    else {
                        ((AttachedOrderEntry) table).openContractMenu(symbol, dataSource);
                    }
                }
                // Typed text always ends here, whether it opened a menu, showed an error or was
                // ignored.
                return;
            }
        
            boolean element = newValue instanceof QuoteElement;
        
            // A QuoteElement picked from the combo applies its contract's price through the table,
            // which is cast to AttachedOrderEntry.
            if (element) {
                QuoteElement qele = (QuoteElement)newValue;
                ((AttachedOrderEntry) table).applyOrderPrice(qele.getContract());
                return;
            }
            
            // Any other type is ignored here, so only an OptionOrder falls through to the final
            // apply.
            if (!(newValue instanceof OptionOrder)) {
                return;
            }
        }
        else if (!(newValue instanceof OptionOrder)) {
            // With inverted set, anything that is not an OptionOrder stops here.
            return;
        }
        
        // apply entry
        OptionOrder qele = (OptionOrder)newValue;
        ((AttachedOrderEntry) table).applyOrderPrice(qele.getContract());
    }

    @Override
    public Object getValue(TableRow row) {
        ValueHolder order = row.getOrder();
        // The cell shows the symbol of the order's handle.
        Object instr = order.getHandle().getSymbol();
        return instr;
    }

    @Override
    public String getGroupName() {
        return ColumnNames.ORDER_COLUMN.getLabel();
    }

    public FlowLineDecoration getFlowLineDecoration() {
        return FlowLineDecoration.CHOICE_ARROW;
    }

    // Accessors used by AttachedOrderSymbolColumnInitializer and RecentSymbolListener
    static SymbolDataSource setDataSource(AttachedOrderSymbolColumn column, SymbolDataSource dataSource) {
        // This setter returns its argument.
        column.dataSource = dataSource;
        return dataSource;
    }

    static ItemComboBox getSymbolCombo(AttachedOrderSymbolColumn column) {
        return column.symbolCombo;
    }

    /**
     * This returns the live shared list, not a copy, so changes a caller makes are seen by every
     * column.
     */
    static List getRecentSymbols() {
        return RECENT_SYMBOLS;
    }

    static ItemComboBox setSymbolCombo(AttachedOrderSymbolColumn column, ItemComboBox combo) {
        column.symbolCombo = combo;
        return combo;
    }

    /**
     * Gives the package-level initializer a way to call setEditor on the column.
     */
    static void installEditor(AttachedOrderSymbolColumn column, TableCellEditor editor) {
        column.setEditor(editor);
    }

}
