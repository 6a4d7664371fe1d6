package trader.action;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

import trader.common.ActionDescriptor;
import trader.common.tag.ActionTag;

/**
 * An action of a trading window, shown on its buttons and menus.
 */
public abstract class OrderAction extends AbstractAction {

    public OrderAction() {
    }

    public OrderAction(String name) {
        super(name);
    }

    /** An action named by the text, with the descriptor's icon. */
    public OrderAction(String name, ActionDescriptor descriptor) {
        super(name, descriptor.getIcon());
    }

    public String getName() {
        return (String) getValue(Action.NAME);
    }

    /** The text a check box of the action shows. */
    public String getLabel() {
        return getName();
    }

    public Icon getIcon() {
        return (Icon) getValue(Action.SMALL_ICON);
    }

    /** The selected state of a toggling action. */
    public boolean getState() {
        return Boolean.TRUE.equals(getValue(Action.SELECTED_KEY));
    }

    /** A menu item of the action. */
    public JMenuItem createMenuItem() {
        return new JMenuItem(this);
    }

    /** A menu item of the action, with the tag's text. */
    public JMenuItem createMenuItem(ActionTag tag) {
        JMenuItem item = new JMenuItem(this);
        item.setText(tag.text());
        return item;
    }

    /** Whether the action is offered at all; an action not offered is not shown. */
    public boolean isAvailable() {
        return true;
    }

}
