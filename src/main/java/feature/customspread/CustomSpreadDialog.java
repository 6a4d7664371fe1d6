/*
 * Sidecar view that hosts a spread editor window inside a trading tab. showIn first looks for a
 * sidecar controller already open for the attachment. Without one, it builds a SidecarFactory,
 * which creates this dialog. Otherwise it reuses the open dialog, attaches the new spread and
 * repacks. attach and dispose both reset the spread of the window being replaced or closed, so a
 * window's spread is reset whenever it stops being shown.
 */
package feature.customspread;

import jclient.SpreadHandler;

import veldaren.sidecar.SidecarController;
import veldaren.sidecar.SidecarPositioner;
import veldaren.sidecar.SidecarView;

import trader.tab.AttachedEntry;
import trader.tab.TradingTab;

/**
 * A sidecar showing a {@link SpreadWindow}.
 * 
 */
public class CustomSpreadDialog extends SidecarView
{
	private SpreadWindow panel;
        
        @Override
	public int getSidecarWidth()
        {
            // Fixed sidecar width in pixels.
            return 450;
        }
        
        CustomSpreadDialog(TradingTab tab, CustomSpread spread, SpreadHandler parent)
        {
            super(tab, new SidecarPositioner(tab));
            this.attach(spread, parent);
            this.pack();
        }
        
        private void attach(CustomSpread spread, SpreadHandler parent)
        {		
            if (this.panel != null) 
                    this.panel.resetSpread();
            
            this.panel = new SpreadWindow(spread, parent);
            // Making cancel the default button means pressing Enter triggers cancel, not apply.
            this.getRootPane().setDefaultButton(this.panel.getCancelButton());
        
            this.getSidecarBody().setContent(this.panel);
        }
	
	/**
	 * Shows the spread in the sidecar of the attachment, reusing an open one.
	 * 
	 * @param attachment - the attachment
	 * @param spread - the in-memory model
	 * @param parent - passed on to the {@link SpreadWindow}
	 */
	public static void showIn(AttachedEntry attachment, CustomSpread spread, SpreadHandler parent)
	{
            SidecarController controller = attachment.getTab().findController(attachment);
            if (controller == null)
                new SidecarFactory(spread, parent).show(attachment.getTab(), attachment);
            else
            {
                // The cast expects the controller's view to be a CustomSpreadDialog; any other
                // view type throws ClassCastException.
                CustomSpreadDialog  dialog = (CustomSpreadDialog)SidecarController.getView(controller);
                dialog.attach(spread, parent);
                // Packing after the new window is attached resizes the sidecar to the new content.
                dialog.pack();
            }
	}
        
        @Override
        public void dispose()
        {
            if (this.panel != null) 
                this.panel.resetSpread();
            
            super.dispose();
        }

}
