package trader.permticket.flowline;

/**
 * A column of a flow-line order table, with the decoration its cells draw.
 */
public interface IFlowLineOrderColumn
{
   public static enum FlowLineDecoration
   {
      NONE, CHOICE_ARROW
   }

   FlowLineDecoration getFlowLineDecoration();
}
