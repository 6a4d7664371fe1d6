package trader.order.proc;

/**
 * Goes on with, or gives up, the processing of an order after a step that needed the user or the market.
 */
public interface StepCallback
{
    void proceed();

    void cancel();
}
