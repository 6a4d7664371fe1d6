package trader.permticket.embed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for Char Keys which gets
 * the currently selected char key from the owner
 * and passes it on unless it is '0'
 */
class CharKeyListener implements ActionListener {	
	final TicketKeyHandler owner;
	
	CharKeyListener(TicketKeyHandler owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {		
		// The selection is read at click time, so the key sent follows any later change of
		// selection.
		char ch = owner.getSelectedKey();
		if (ch != '0') {
			TicketKeyHandler.handleKey(owner,ch);
		}
	}	
}
