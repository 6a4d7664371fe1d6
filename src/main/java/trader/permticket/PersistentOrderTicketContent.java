package trader.permticket;

import java.awt.Dimension;

import belvalio.AbstractContent;

import jclient.ClientContext;

import trader.tab.AttachedEntry;
import trader.tab.TradingTab;

/**
 * What an order ticket tab keeps: the contract it traded and its size; a new tab has neither.
 */
public class PersistentOrderTicketContent extends AbstractContent
{
    private final String symbol;
    private final Dimension size;
    private boolean changed;

    /** The content of a new tab. */
    public PersistentOrderTicketContent()
    {
        this(null, null);
    }

    public PersistentOrderTicketContent(String symbol, Dimension size)
    {
        this.symbol = symbol;
        this.size = size;
    }

    /** A new tab's content: nothing was kept. */
    public boolean isEmpty()
    {
        return symbol == null;
    }

    public String getSymbol()
    {
        return symbol;
    }

    public void reset()
    {
        changed = false;
    }

    public boolean isChanged()
    {
        return changed;
    }

    /** The tab's window takes the size it had. */
    public void init(ClientContext client, TradingTab parent)
    {
        if (size != null)
            parent.setSize(size);
    }

    /** The tab shows again: what it shows differs from what was kept until it is saved. */
    public void attach(AttachedEntry view)
    {
        changed = true;
    }
}
