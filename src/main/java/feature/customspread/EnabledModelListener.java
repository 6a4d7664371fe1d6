/*
 * Callback that enables the window's cancel button only when the value received is Boolean.TRUE,
 * then repacks the window.
 */
package feature.customspread;

import jaccount.models.Callback;

class EnabledModelListener implements Callback
{
    final SpreadWindow owner;
    
    EnabledModelListener(SpreadWindow owner)
    {
        this.owner = owner;
    }
    
    public void update(Boolean input)
    {
        // Null and FALSE both disable the button.
        SpreadWindow.getCancelButtonOf(this.owner).setEnabled(Boolean.TRUE.equals(input));
            
        SpreadWindow.packWindowOf(this.owner);
    }
    
    @Override
    public void execute(Object input)
    {
        this.update((Boolean) input);
    }
}
