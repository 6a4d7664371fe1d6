/*
 * Base for one kind of attached order. It supplies the order-table column ids and the tags. It
 * also builds the tick box that drives a panel's shared toggle model. Subclasses override the
 * hooks that default to null or false: default tag, attachability and editor. Sidedness follows
 * attachability unless overridden.
 */
package trader.extendedentry.attached;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.border.Border;

import jclient.ValueHandle;
import jclient.ValueHolder;

import jfix.FixUtil;

import jibtypes.TradingPermission;

import trader.common.tag.ActionTag;

public abstract class AttachedType {
    private final ActionTag tag;
    /**
     * Eight pixels on the left and four on the right around each tick box.
     */
    private static final Border cellBorder = BorderFactory.createEmptyBorder(
            0, 8, 0, 4);

    public JComponent createLeftComponent() {
        return null;
    }

    public JComponent createRightComponent() {
        return null;
    }

    public String getTagName() {
        return tag.text();
    }

    public ActionTag getTag() {
        return tag;
    }

    public ActionTag getDefaultTag() {
        return null;
    }

    public boolean isAttachable() {
        return false;
    }

    /** The type's orders take a side relative to the parent's: the attachable types. */
    public boolean isSided() {
        return isAttachable();
    }

    public boolean isVisibleByDefault() {
        return true;
    }

    /**
     * Returns null by default, meaning the type has no extended editor.
     */
    public AttachedEntryBase createEditor(AttachedOrdersManager owner,
            JComponent component) {
        return null;
    }

    public abstract int[] getColumnIds();

    public AttachedType(ActionTag tag) {
        this.tag = tag;
    }

    /**
     * The box uses the panel's tag when it has one and a plain JCheckBox otherwise. Its model is
     * replaced by the panel's toggle model, so ticking it and setSelected on the panel act on the
     * same state.
     */
    public JComponent createCheckBox(AttachedOrderPanel orderPanel) {

        JCheckBox checkBox = orderPanel.getTag() == null ? new JCheckBox()
                : orderPanel.getTag().createCheckBox();
        checkBox.setFont(AttachedOrdersPanel.defaultFont());
        checkBox.setBorder(cellBorder);
        checkBox.setOpaque(false);
        checkBox.setModel(orderPanel.getToggleModel());
        // A box is greyed out only for types visible by default whose order has a non-empty
        // handle. Permission comes from the FIX data for the handle's code when present, else from
        // the order's default permission. When not allowed, the box is cleared and disabled, which
        // also clears the shared toggle.
        if (isVisibleByDefault()) {
            ValueHolder holder = orderPanel.getOrder();
            if (!ValueHandle.isEmpty(holder.getHandle())) {
                TradingPermission state = !FixUtil.isPresent(holder.getFixData()) ? holder.getDefaultPermission() : holder
                        .getPermission(holder.getHandle().getCode());
                if (!state.isAllowed()) {
                    checkBox.setSelected(false);
                    checkBox.setEnabled(false);
                }
            }
        }

        return checkBox;
    }
}
