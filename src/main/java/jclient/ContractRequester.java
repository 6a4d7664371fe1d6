package jclient;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

import jutils.Callback;
import jutils.Logger;

/**
 * Looks single contracts up for a window by their id and exchange; the callback gets the contract
 * on the event thread, and a contract that is not found is reported over the window.
 */
public class ContractRequester
{
	private final ClientContext m_context;

	public ContractRequester(ClientContext context)
	{
		m_context= context;
	}

	public void request(final ConidExchangePair pair, final RequestTarget target, final String origin, final Callback callback)
	{
		ArConidExchangePair pairs= new ArConidExchangePair();
		pairs.add(pair);
		m_context.getContractService().request(pairs, handles -> SwingUtilities.invokeLater(() -> {
			if(handles.length == 0)
			{
				Logger.warning(origin + ": contract not found " + pair);
				JOptionPane.showMessageDialog(target.getRequestComponent(), "Contract not found: " + pair, origin, JOptionPane.WARNING_MESSAGE);
				return;
			}
			if(!pair.isTransient())
				m_context.getContracts().getHandleCache().put(handles[0]);
			callback.onResult(handles[0]);
		}));
	}
}
