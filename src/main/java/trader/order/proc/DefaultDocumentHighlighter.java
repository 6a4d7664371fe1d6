package trader.order.proc;

import jclient.OrderCreator;

import trader.order.OrderList;

/**
 * The state of one order's processing: its creator, its transaction and the steps it has passed.
 */
class DefaultDocumentHighlighter
{
    private final OrderCreator creator;
    private int txId = EventQueue.NO_ID;
    private boolean checked;
    private boolean presetsChecked;
    private boolean confirmed;
    private boolean algoStarted;
    private boolean priced;
    private final OrderList attached = new OrderList();

    DefaultDocumentHighlighter( OrderCreator creator )
    {
        this.creator = creator;
    }

    OrderCreator getCreator()
    {
        return creator;
    }

    int getTxId()
    {
        return txId;
    }

    void setTxId( int txId )
    {
        this.txId = txId;
    }

    boolean isChecked()
    {
        return checked;
    }

    void setChecked()
    {
        checked = true;
    }

    boolean isPresetsChecked()
    {
        return presetsChecked;
    }

    void setPresetsChecked()
    {
        presetsChecked = true;
    }

    boolean isConfirmed()
    {
        return confirmed;
    }

    void setConfirmed()
    {
        confirmed = true;
    }

    boolean isAlgoStarted()
    {
        return algoStarted;
    }

    void setAlgoStarted()
    {
        algoStarted = true;
    }

    boolean isPriced()
    {
        return priced;
    }

    void setPriced()
    {
        priced = true;
    }

    /** The orders the parent's presets attached to it; they go to the back-end after it. */
    OrderList getAttached()
    {
        return attached;
    }
}
