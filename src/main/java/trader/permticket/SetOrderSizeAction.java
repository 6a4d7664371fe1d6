/*
 * Asks for a new default order size for the menu contract's security type and saves it to the
 * order defaults. An empty contract or a cancelled dialog leaves the presets untouched, and so
 * does an invalid entry, which also shows an error.
 */
package trader.permticket;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import belvalio.OrderDefault;
import belvalio.OrderDefaults;

import jclient.ClientContext;
import jclient.ValueHandle;

import trader.action.TagAction;
import trader.common.tag.ActionTag;

/**
 * Sets the size of the new orders of the menu's contract: the presets of its security type take the size typed.
 */
class SetOrderSizeAction extends TagAction
{
    final PersistentOrderTicketPopupMenu menu;

    SetOrderSizeAction(PersistentOrderTicketPopupMenu menu, ActionTag tag)
    {
        super(tag);
        this.menu = menu;
    }

    @Override
    public void perform(ActionEvent event)
    {
        ValueHandle contract = menu.getContract();
        if (ValueHandle.isEmpty(contract))
            return;
        OrderDefaults defaults = ClientContext.getInstance().getOrderManager().getDefaultsContext();
        OrderDefault presets = defaults.get(contract.getSecType().getCode());
        // The dialog starts with the current preset quantity; null means the user cancelled.
        String text = JOptionPane.showInputDialog(ClientContext.getMainFrame(), getName() + ": " + contract.getSymbol(), Integer.valueOf(presets.getQuantity()));
        if (text == null)
            return;
        try
        {
            int size = Integer.parseInt(text.trim());
            // Zero or less goes to the same error as unparsable text: "0" or "-5" shows the
            // invalid-value message, and nothing is set or saved.
            if (size <= 0)
                throw new NumberFormatException(text);
            presets.setQuantity(size);
            defaults.save(presets);
        }
        catch (NumberFormatException e)
        {
            jutils.Logger.showError(ClientContext.getMainFrame(), trader.common.tag.ExerciseTags.INVALID_VALUE.format(text));
        }
    }
}
