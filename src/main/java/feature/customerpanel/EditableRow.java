package feature.customerpanel;

import jclient.ValueHandle;

/**
 * A row for a contract the account holds: its position and value; ready once its value has come.
 */
class EditableRow extends RowPanel
{
    private final ValueHandle valueHandle;
    private boolean ready;

    EditableRow( final RowId id, final ValueHandle valueHandle, final CustomerPanel owner)
    {
        super(id, valueHandle.getSymbol(), false, owner);
        this.valueHandle = valueHandle;
    }

    ValueHandle getValueHandle()
    {
        return this.valueHandle;
    }

    boolean isReady()
    {
        return this.ready;
    }

    @Override
    void updateText( final String text)
    {
        super.updateText(text);
        this.ready = true;
    }
}
