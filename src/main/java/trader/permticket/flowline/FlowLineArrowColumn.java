package trader.permticket.flowline;

/**
 * A flow-line column whose cells open a choice; with CHOICE_ARROW they draw its arrow.
 */
public interface FlowLineArrowColumn extends IFlowLineOrderColumn
{
}
