/*
 * Toggle button for one attached-order type. It reads as active exactly when the manager's active
 * type is this button's type.
 */
package trader.extendedentry.attached;

import veldaren.plaf.buttons.ToggleActionButton;

import trader.action.OrderAction;

public class OrderTypeButton extends ToggleActionButton {


    private final AttachedOrdersManager manager;
    private final AttachedType type;

    public OrderTypeButton(OrderAction action, AttachedOrdersManager manager, AttachedType type) {
        super(action, type.getTag());
        this.manager = manager;
        this.type = type;
    }

    @Override
    protected boolean isActive() {
        // Read from the manager on every call and compared by identity, so the button holds no
        // state of its own.
        return manager.getActiveType() == type;
    }
}
