/*
 * Status entry for an order, pairing a key with an ActionTag and a message marker. The three fixed
 * instances get the key "p" plus their id. An instance built from a ServerMessage gets "o" plus
 * its error code and keeps the server's text, which format then returns instead of formatting the
 * tag.
 */
package trader.order.proc;

import jclient.ServerMessage;

import jextend.ErrorCode;

import jutils.Logger;

import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;

public class OrderStatusTag
{
    public static final OrderStatusTag DEFAULT_TAG = new OrderStatusTag( 4, ExerciseTags.DEFAULT_STATUS );
    public static final OrderStatusTag OK_TAG = new OrderStatusTag( 6, ExerciseTags.OK_STATUS, "OK|s" );
    public static final OrderStatusTag EMPTY_TAG = new OrderStatusTag( 7, ExerciseTags.EMPTY_STATUS, StatusMarkers.EMPTY );

    private final String key;
    private final ActionTag tag;
    private String text;
    private final String message;

    public String getKey()
    {
        return key;
    }

    public String getMessage()
    {
        return message;
    }
    
    private OrderStatusTag( int id, ActionTag tag )
    {
        this( id, tag, StatusMarkers.EMPTY );
    }

    private OrderStatusTag( int id, ActionTag tag, String message )
    {
        this.key = "p" + id;
        this.tag = tag;
        this.text = null;
        // A null or empty message, as judged by Logger.isNotEmpty, falls back to
        // StatusMarkers.EMPTY.
        this.message = Logger.isNotEmpty( message ) ? message : StatusMarkers.EMPTY;
    }

    public OrderStatusTag( ServerMessage info )
    {
        ErrorCode errorTagInfo = info.getErrorCode();
        // A missing error code yields key "o0"; an error code of 201 yields "o201".
        this.key = "o" + ( errorTagInfo == null ? 0 : errorTagInfo.getValue() );
        this.tag = ExerciseTags.SERVER_ERROR;
        this.text = info.getText();
        this.message = info.isWarning() ? StatusMarkers.WARNING : StatusMarkers.EMPTY;
    }

    public String format( String[] args )
    {
        return text != null ? text : tag.format( args );
    }
}
