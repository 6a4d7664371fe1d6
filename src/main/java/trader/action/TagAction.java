package trader.action;

import java.awt.event.ActionEvent;

import trader.common.ActionDescriptor;
import trader.common.tag.ActionTag;

/**
 * An action named by a tag, whose text is its label or, beside a name of its own, its tooltip.
 */
public abstract class TagAction extends OrderAction {

    public TagAction(ActionTag tag) {
        super(tag.text());
        if (tag instanceof ActionDescriptor) {
            putValue(SMALL_ICON, ((ActionDescriptor) tag).getIcon());
        }
    }

    public TagAction(String name, ActionTag tag) {
        super(name);
        putValue(SHORT_DESCRIPTION, tag.text());
    }

    public void actionPerformed(ActionEvent event) {
        perform(event);
    }

    public abstract void perform(ActionEvent event);

}
