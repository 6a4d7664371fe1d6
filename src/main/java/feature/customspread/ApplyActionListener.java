/*
 * Handles the apply button of a spread window. It reads the edited spread from the window's spread
 * panel. Only when that spread is valid does it pass the spread to the window's session and then
 * close the window, so an invalid spread leaves the window open for more edits.
 */
package feature.customspread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener
{
    final SpreadWindow owner;
    
    ApplyActionListener(SpreadWindow owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        //------------------------------
        // Don't apply or close if the spread isn't valid
        //------------------------------
        CustomSpread band = SpreadWindow.getSpreadPanel(this.owner).getEditedSpread();
        if (band.isValid())
        { 
            SpreadWindow.getSession(this.owner).handle(band);
            SpreadWindow.closeWindowOf(this.owner);
        }
    }
}
