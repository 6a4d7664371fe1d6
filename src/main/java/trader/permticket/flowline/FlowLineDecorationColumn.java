package trader.permticket.flowline;

/**
 * A flow-line column whose cells draw a decoration without a choice of their own.
 */
public interface FlowLineDecorationColumn extends IFlowLineOrderColumn
{
}
