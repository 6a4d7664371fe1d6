/*
 * Describes one step in creating an order, tied to a transaction id and carrying the order holder
 * as its source, a type, an optional attribute and an optional message. The short constructors all
 * delegate to the full one with null for whichever of attribute or message is missing. The
 * ActionTag form stores the tag's text as the message.
 */
package trader.order.proc;

import jattrib.Attribute;

import java.util.EventObject;

import jclient.ValueHolder;

public class OrderCreationEvent extends EventObject
{
    /** The kinds of creation event: a transaction starts, reports conflicts or a fatal error, and ends. */
    public enum Type
    {
        START, CONFLICT_BY_ORDER, CONFLICT_BY_CONTRACT, FATAL_ERROR, END
    }

    private final int txId;
    private final OrderCreationEvent.Type type;
    private final Attribute attribute;
    private final String message;
    /**
     * The only mutable field, changed through setFired; it is not included in toString.
     */
    private boolean fired;

    public int getTxId()
    {
        return this.txId;
    }

    public OrderCreationEvent.Type getType()
    {
        return this.type;
    }

    /**
     * The holder passed to the constructor is stored as the EventObject source, so this cast
     * returns it.
     */
    public ValueHolder getOrder()
    {
        return (ValueHolder) getSource();
    }

    public String getMessage()
    {
        return this.message;
    }

    public Attribute getAttribute()
    {
        return this.attribute;
    }

    public boolean isFired()
    {
        return this.fired;
    }

    public void setFired( boolean flag )
    {
        this.fired = flag;
    }

    public OrderCreationEvent( int txId, ValueHolder n, OrderCreationEvent.Type type )
    {
        this( txId, n, type, (Attribute) null, null );
    }

    public OrderCreationEvent( int txId, ValueHolder n, OrderCreationEvent.Type type, String message )
    {
        this( txId, n, type, (Attribute) null, message );
    }

	/**
	 * The tag is dereferenced at once, so a null ActionTag throws NullPointerException here.
	 */
	public OrderCreationEvent( int txId, ValueHolder n, OrderCreationEvent.Type type, trader.common.tag.ActionTag at )
	{
	    this( txId, n, type, (Attribute) null, at.text() );
	}
	
	public OrderCreationEvent( int txId, ValueHolder n, OrderCreationEvent.Type type, Attribute attribute )
    {
        this( txId, n, type, attribute, null );
    }

    public OrderCreationEvent( int txId, ValueHolder n, OrderCreationEvent.Type type, Attribute attribute, String message )
    {
        super( n );
        this.txId = txId;
        this.type = type;
        this.attribute = attribute;
        this.message = message;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append( "CreationEvent: " );
        sb.append( "txID=" );
        sb.append( txId );
        sb.append( " type=" );
        sb.append( type );
        sb.append( " attrib=" );
        sb.append( attribute );
        sb.append( " message=" );
        sb.append( message );

        return sb.toString();
    }

}
