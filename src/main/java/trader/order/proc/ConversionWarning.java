package trader.order.proc;

import jattrib.Attribute;

import jclient.TableRow;
import jclient.ValueHolder;

/**
 * A value typed into an order's cell that could not be read; the processor tells of it when the order is transmitted.
 */
public class ConversionWarning
{
    private final ValueHolder order;
    private final TableRow row;
    private final Attribute attribute;
    private final String text;

    public ConversionWarning( ValueHolder order, TableRow row, Attribute attribute, String text )
    {
        this.order = order;
        this.row = row;
        this.attribute = attribute;
        this.text = text;
    }

    public ValueHolder getOrder()
    {
        return order;
    }

    @Override
    public String toString()
    {
        return attribute + ": " + text + " (" + row.getSymbol() + ")";
    }
}
