/*
 * Opens an order editor for a table row, either handing it to an attached entry or showing it in
 * an anchored popup window, one per order id. For a popup, show builds the editor, records the
 * window in windowsById and copies onto it the close listeners registered for that table. It also
 * attaches an observer to the order and adds an EditorCloseHandler. Sizing and showing are
 * deferred: after 50 ms a PopupPlacementTask posts a PopupShowTask, which calls fitPopupToColumn,
 * packs the window and shows it.
 */
package trader.extendedentry;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.ActionMap;
import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import feature.selector.menu.PopupStyle;

import jclient.TableRow;

import jtable.basic.OrderTable;

import veldaren.table.sparse.SparseTable;
import veldaren.wintab.WintabColorSchemaStyle;

import jutils.Logger;
import obtator.jutils.thread.DelayedRunner;

import qmor.TableAnchor;
import qmor.ap.AnchoredPopup;

import trader.common.FontUtil;
import trader.common.factory.EntryFactory;
import trader.common.hotkey.HotkeyBinding;
import trader.extendedentry.attached.AttachedOrderEntry;
import trader.extendedentry.factory.PopupFactory;
import trader.tab.TradingTab;

public class EntryPopupManager implements EntryFactory, PopupFactory {

    /**
     * Open popup windows keyed by order id.
     */
    private final Map windowsById = new HashMap();
    /**
     * Close listeners per table, copied onto each popup opened from that table; a table has an
     * entry only while its set holds at least one listener.
     */
    private final Map listenersByTable = new HashMap();

    @Override
    public void show(OrderTable popupType, JTable table,
                     Point position, TableRow row, ColumnSource columnSource,
                     ActionMap actionMap, WintabColorSchemaStyle colorSchemaStyle, boolean smartOpen, PopupStyle popupStyle) {
        // With nothing to edit, no editor is made and no open popup is closed.
        if (columnSource.getColumns().isEmpty() || row == null) {
            return;
        }
        // getLocation is relative to the parent, so converting from the parent gives the table's
        // top-left on screen; the point is changed in place.
        Point tableLocation = table.getLocation();
        SwingUtilities.convertPointToScreen(tableLocation, table.getParent());
        Rectangle bounds = new Rectangle(tableLocation, table.getSize());
        if ((popupType instanceof AttachedOrderEntry)) {
            // Attached entries host the editor themselves instead of a popup window
            AttachedOrderEntry attachedEntry = (AttachedOrderEntry) popupType;
            // Attached entries take their hotkeys from their owner rather than from the window,
            // and get an editor built with the popup flag false.
            HotkeyBinding hotkeys = attachedEntry.getOwner().getHotkeyHandler();
            ExtendedOrderEditor editor = createEditor(popupType, row, columnSource, actionMap, bounds, table.getFont(), colorSchemaStyle, hotkeys, false);
            attachedEntry.applyOrderEntry(editor);

        } else {
            // Only displayable popups count, so a disposed window still in windowsById does not
            // block reopening; its entry is overwritten below.
            final AnchoredPopup popup = this.getPopupByOrderId(row.getOrder().getId());
            // A second request for the same order closes the open popup
            if (popup != null) {
                popup.dispose();
                return;
            }
            final Component positionParent = TableAnchor.componentAt(table, position);
            final NoOpObserver orderObserver = new NoOpObserver(this);
            // Null unless the table's window is a TradingTab.
            final HotkeyBinding hotkeys = getWindowHotkeys(javax.swing.SwingUtilities.getWindowAncestor(table));
            final ExtendedOrderEditor editor = createEditor(popupType, row, columnSource, actionMap, bounds, table.getFont(), colorSchemaStyle, hotkeys, true);
            final AnchoredPopup popupWindow = new AnchoredPopup(positionParent, 2, smartOpen);
            popupWindow.setContentPane(editor.getComponent());
            windowsById.put(row.getOrder().getId(), popupWindow);
            Set listeners = (Set) this.listenersByTable.get(table);
            if (listeners != null) {
                // Only listeners registered for this table so far are added; later
                // addCloseListener calls never reach an already open popup.
                for (Object listener : listeners) {
                    popupWindow.addWindowListener((WindowListener) listener);
                }
            }
            row.getOrder().attach(orderObserver);
            popupWindow.addWindowListener(new EditorCloseHandler(this, row, orderObserver, popupStyle, editor));
            FontUtil.apply((RootPaneContainer) popupWindow);
            // The window is neither sized nor visible until this task runs after the 50 ms delay.
            DelayedRunner.runLater(50, new PopupPlacementTask(this, table, popupWindow, editor, position, bounds, smartOpen));
        }
    }

    // Resizes the popup to the column width while keeping its right edge in place
    void fitPopupToColumn(JTable table, AnchoredPopup popup, ExtendedOrderEditor editor, Point position, Rectangle bounds, boolean smartOpen) {
        SwingUtilities.convertPointToScreen(new Point(position), table);
        // Alignment mode 4 leaves the popup's size unchanged.
        if (popup.getAlignmentMode()==4) {
            return;
        }
        final Rectangle rectangle = popup.getBounds();
        int newWidth;
        // In a SparseTable the popup spans the table width less a border of 3 when smartOpen, else
        // 2, so a 400-pixel table gives 397 or 398.
        if (table instanceof SparseTable) {
            int borderWidth;
            if (smartOpen) {
                borderWidth = 3;
            } else {
                borderWidth = 2;
            }
            newWidth = bounds.width - borderWidth;
        } else {
            // Otherwise the width is the connector parent's x in table coordinates plus the
            // connector width, minus 15; with no connector or parent it is the anchor x less 10,
            // so 250 gives 240.
            Component connector = popup.getConnector();
            if (connector == null) {
                newWidth = position.x - 10;
            } else {
                Component parentConnector = connector.getParent();
                if (parentConnector == null) {
                    newWidth = position.x - 10;
                } else {
                    Point indicatorLocation = new Point(0, 0);
                    indicatorLocation = javax.swing.SwingUtilities.convertPoint(parentConnector, indicatorLocation, table);
                    newWidth = indicatorLocation.x + connector.getWidth() - 15;
                }
            }
        }
        if (newWidth > 0) {
            // Shifting x by the shrink keeps the right edge: x 100, width 300, new width 250 gives
            // x 150 with the right edge still at 400.
            rectangle.x += rectangle.width - newWidth;
            rectangle.width = newWidth;
            popup.setBounds(rectangle);
            editor.getTabPane().revalidateLayout();
            popup.setMinimumSize(new Dimension(rectangle.width, 0));
        }

    }

    private HotkeyBinding getWindowHotkeys(Window window) {
        return window instanceof TradingTab ? ((TradingTab) window).getHotkeyBinding() : null;
    }

    /**
     * Null listeners are ignored, the set is created with the table's first listener, and
     * duplicates collapse into one entry.
     */
    @Override
    public void addCloseListener(JTable table, WindowListener listener) {
        if (listener == null) {
            return;
        }
        Set listeners = (Set) listenersByTable.get(table);
        if (listeners == null) {
            listenersByTable.put(table, listeners = new HashSet());
        }
        listeners.add(listener);
    }

    /**
     * Removes the table's entry once its last listener goes; unknown tables and listeners are
     * ignored.
     */
    public void removeCloseListener(JTable table, WindowListener listener) {
        if (listener == null) {
            return;
        }
        Set listeners = (Set) listenersByTable.get(table);
        if (listeners == null) {
            return;
        }
        boolean removed = listeners.remove(listener);
        if (removed && listeners.isEmpty()) {
            listenersByTable.remove(table);
        }
    }

    /**
     * Returns null both for an unknown order id and for a popup that is no longer displayable,
     * such as one already disposed.
     */
    private AnchoredPopup getPopupByOrderId(int orderId) {
        AnchoredPopup popup = (AnchoredPopup) this.windowsById.get(orderId);
        if (popup == null) {
            return null;
        } else {
            return popup.isDisplayable() ? popup : null;
        }
    }

    /**
     * Installs the actions, then points the editor's controller at the row's order, which also
     * goes to the constructor.
     */
    private ExtendedOrderEditor createEditor(OrderTable popupType, TableRow row, ColumnSource columnSource, ActionMap actionMap,
                                             Rectangle bounds, Font font, WintabColorSchemaStyle colorSchemaStyle, HotkeyBinding hotkeys,
                                             boolean popup) {
        ExtendedOrderEditor editor = new ExtendedOrderEditor(popupType, row.getOrder(), columnSource, bounds, font, WintabColorSchemaStyle.POPUP, hotkeys, popup);
        editor.installActions(actionMap);
        editor.getController().setOrder(row.getOrder());
        return editor;
    }

}
