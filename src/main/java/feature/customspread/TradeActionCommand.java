/*
 * Wraps a Command as a tag action, so performing the action runs the command; the event itself is
 * ignored.
 */
package feature.customspread;

import java.awt.event.ActionEvent;

import trader.action.TagAction;
import trader.common.tag.ActionTag;
import trader.common.Command;

class TradeActionCommand extends TagAction
{
    final Command target;
    
    TradeActionCommand(ActionTag context, Command target)
    {
        super(context);
        this.target = target;
    }

    @Override
    public void perform(ActionEvent e)
    {
        this.target.execute();
    }    
}
