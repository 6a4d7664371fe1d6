package jclient;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jaccount.models.Callbacks;

import jclient.selectmenu.ContractMenuFlavour;

import ji18n.Language;

import jsecdef.DefinitionList;
import jsecdef.DefinitionListener;
import jsecdef.SecDef;
import jsecdef.SecDefReply;

/**
 * A popup of the contracts the back-end has for a symbol; the one the user picks goes to the listener.
 */
public class ContractMenu extends JPopupMenu implements Requester
{
	private final DefinitionListener m_listener;
	private final ContractMenuFlavour m_flavour;
	private final boolean m_exact;
	private String m_symbol;

	/** exact: only contracts with exactly the symbol, else all whose symbol starts with it. */
	public ContractMenu(DefinitionListener listener, ContractMenuFlavour flavour, boolean exact)
	{
		m_listener= listener;
		m_flavour= flavour;
		m_exact= exact;
		setName("contractMenu");
	}

	/** Looks the symbol up and shows the contracts below the anchor once they arrive. */
	public void show(String symbol, final JComponent anchor)
	{
		ContractSpec spec= new ContractSpec();
		spec.setSymbol(symbol);
		spec.setExact(m_exact);
		m_symbol= symbol;
		removeAll();
		ClientContext.getInstance().getContractService().requestDetails(spec, new ContractListener()
		{
			@Override
			public void process(SecDefReply reply, ClientContext client, ReplyInfo replyInfo)
			{
				Callbacks.wrap(value -> {
					fill(reply);
					show(anchor, 0, anchor.getHeight());
				}).execute(null);
			}

			@Override
			public void onError(ClientContext client, String errMsg)
			{
				Callbacks.wrap(value -> {
					add(new JMenuItem(errMsg)).setEnabled(false);
					show(anchor, 0, anchor.getHeight());
				}).execute(null);
			}
		});
	}

	private void fill(SecDefReply reply)
	{
		for(final SecDef secDef : reply.secDefs())
		{
			if(!m_flavour.offers(secDef.getSecType()))
				continue;
			JMenuItem item= new JMenuItem(secDef.getDescription());
			item.addActionListener(e -> {
				DefinitionList chosen= new DefinitionList();
				chosen.add(secDef);
				m_listener.execute(this, chosen, RequestFlags.USER_CHOICE);
			});
			add(item);
		}
		if(getComponentCount() == 0)
			add(new JMenuItem(Language.format("No_contracts_for", m_symbol))).setEnabled(false);
	}
}
