/*
 * Toggles the customer panel's side panel: each perform flips a local shown flag, asks the panel
 * to show or hide the side panel to match, then relays out the frame.
 */
package feature.customerpanel;

import java.awt.Color;
import java.awt.event.ActionEvent;

import trader.action.TagAction;
import trader.common.ToolbarBorder;
import trader.common.tag.ActionTag;

/**
 * Shows or hides the side panel with the analyst rating of the quote monitor's selected contract.
 */
class DashboardAction extends TagAction
{
    private final CustomerPanel panel;
    /**
     * Starts false, so the first perform shows the side panel.
     */
    private boolean shown;

    DashboardAction( final CustomerPanel panel, final ActionTag tag, final Color color)
    {
        super(tag);
        this.panel = panel;
        putValue(ToolbarBorder.COLOR, color);
    }

    @Override
    public void perform( final ActionEvent event)
    {
        this.shown = !this.shown;
        if (this.shown)
        {
            this.panel.showSidePanel();
        }
        else
        {
            this.panel.hideSidePanel();
        }
        this.panel.revalidateFrame();
    }
}
