package trader.permticket.embed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener which passes the '2' key to the handler.
 */
class TwoKeyListener implements ActionListener {	
	final TicketKeyHandler owner;
	
	TwoKeyListener(TicketKeyHandler owner) {
		this.owner = owner;
	}
		
	@Override
	public void actionPerformed(ActionEvent e) {		
		// Always sends '2', whatever key the handler has selected.
		TicketKeyHandler.handleKey(owner,'2');
	}
}
