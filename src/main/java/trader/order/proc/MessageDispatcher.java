/*
 * Runnable that copies the source MessageModel's current value into the target model on whichever
 * thread runs it.
 */
package trader.order.proc;

import feature.messages.MessageModel;

class MessageDispatcher implements Runnable
{
    final MessageModel target;
    final MessageModel source;
    
    MessageDispatcher( MessageModel target, MessageModel source )
    {
        this.target = target;
        this.source = source;
    }
    
    @Override
    public void run()
    {
        target.setValue( source.getValue() );
    }
}
