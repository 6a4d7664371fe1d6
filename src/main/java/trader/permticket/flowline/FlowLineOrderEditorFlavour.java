package trader.permticket.flowline;

/**
 * Where a flow-line order editor is used: in the order ticket or in the extended order entry.
 */
public enum FlowLineOrderEditorFlavour
{
   TICKET, EXTENDED_ORDER_ENTRY
}
