/*
 * Builds a transparent row container with one AttachedOrderActions row per attached type that the
 * AttachedOrdersManager reports, laid out by a SelectorLayout. Construction registers a
 * WintabForwarder with the manager, and destroy removes that same instance before tearing down the
 * children. Change events reach the private onEvent through the static dispatchEvent. Three of the
 * mapped event kinds schedule a WindowPacker through Logger.invokeLater. refreshRows asks each
 * existing row to update itself in place.
 */
package trader.extendedentry.attached;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import jclient.ClientContext;

import veldaren.wintab.WintabColorSchemaStyle;

import jutils.Logger;

import scanner.sidecar.vehicle.fields.selector.SelectorLayout;

import trader.common.FontUtil;

public class AttachedOrdersPanel extends JPanel implements obtator.trader.common.Destroyable {

    /**
     * A two-pixel empty inset on the left edge only, shared by every instance.
     */
    private static final Border separatorBorder = BorderFactory.createEmptyBorder(0, 2, 0, 0);
    /**
     * Offset that defaultFont applies to the client base font through FontUtil.deriveFont.
     */
    private static final int fontOffset = -4;
    public static final int rowHeight = 54;
    private final AttachedOrdersManager orders;
    private final AttachedOrderWintabItem listener;

    public AttachedOrdersPanel(AttachedOrdersManager orders, Font font, WintabColorSchemaStyle style) {
        // Kept in a field so that destroy passes the exact instance registered here to
        // removeListener.
        this.listener = new WintabForwarder(this);
        this.orders = orders;
        setLayout(new SelectorLayout());
        setOpaque(false);
        setBorder(separatorBorder);
        this.orders.addListener(listener);
        // Rows follow the order of getAttachedTypes. With a nonzero
        // AttachedOrdersManager.flowState the loop stops after the first type.
        for (AttachedType type : (List<AttachedType>) this.orders.getAttachedTypes()) {
            add(new AttachedOrderActions(this.orders, type, font, style));
            if (AttachedOrdersManager.flowState != 0) break;
        }
    }

    public void destroy() {
        orders.removeListener(listener);
        // The listener is removed first, so no event can reach the panel while
        // FontUtil.destroyChildren dismantles it.
        FontUtil.destroyChildren((Container) this);
    }

    public static Font defaultFont() {
        return FontUtil.deriveFont(ClientContext.getInstance().getBaseFont(), fontOffset);
    }

    /**
     * Walks the children by index and calls updateRow only on AttachedOrderActions children. With
     * a nonzero flowState it reads the first child and stops without updating anything.
     */
    public void refreshRows() {
        int flowState = AttachedOrdersManager.flowState;
        int i = 0;
        while (i < getComponentCount()) {
            Component component = getComponent(i);
            if (flowState == 0) {
                if (component instanceof AttachedOrderActions) {
                    ((AttachedOrderActions) component).updateRow();
                }
                i++;
            }
            if (flowState != 0) break;
        }
    }

    private void onEvent(AttachedOrdersChangeEvent event) {
        // The type's ordinal is translated through EventTypeOrdinalMap.ordinalMap. Mapped values 1
        // to 3 queue a WindowPacker, and every other value is ignored.
        switch (EventTypeOrdinalMap.ordinalMap[event.getType().ordinal()]) {
            case 1:
            case 2:
            case 3:
                Logger.invokeLater(new WindowPacker(this));
                break;
            default:
                break;
        }
    }

    /**
     * Static bridge that lets other classes in the package reach the private onEvent.
     */
    static void dispatchEvent(AttachedOrdersPanel processor, AttachedOrdersChangeEvent change) {
        processor.onEvent(change);
    }
}
