package feature.customerpanel;

import java.awt.Color;
import java.awt.event.ActionEvent;

import trader.action.TagAction;
import trader.common.ToolbarBorder;
import trader.common.tag.ActionTag;

/**
 * Switches the panel's configuration on and off: while it is on, each row can be removed.
 */
class RapidConfigAction extends TagAction
{
    private final CustomerPanel panel;

    RapidConfigAction( final CustomerPanel panel, final ActionTag tag, final Color color)
    {
        super(tag);
        this.panel = panel;
        putValue(ToolbarBorder.COLOR, color);
    }

    @Override
    public void perform( final ActionEvent event)
    {
        this.panel.getController().setEditing(!this.panel.getController().isEditing());
    }
}
