/*
 * Closes the owning spread window on each action event; it neither checks nor hands over the
 * edited spread.
 */
package feature.customspread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{
    final SpreadWindow owner;
    
    RefreshActionListener(SpreadWindow owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        SpreadWindow.closeWindowOf(this.owner);
    }    
}
