/*
 * Tag action that puts the entire text of a text component on the system clipboard.
 */
package feature.customspread;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;

import trader.action.TagAction;
import trader.common.tag.ActionTag;

class CopyTextAction extends TagAction
{
    final JTextComponent component;

    CopyTextAction(ActionTag context, JTextComponent component)
    {
        super(context);
        this.component = component;
    }

    @Override
    public void perform(ActionEvent e)
    {
        // The whole text is taken, not just the selection, and the selection object also serves as
        // its own clipboard owner.
        StringSelection transfer = new StringSelection(this.component.getText());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transfer, transfer);    
    }

}
