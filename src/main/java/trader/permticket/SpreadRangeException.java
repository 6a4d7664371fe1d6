package trader.permticket;

import jibtypes.OrderType;

import trader.common.hotkey.HotkeyBinding;

/**
 * The hotkeys of an order ticket tab: its hotkey orders follow the ticket's mode, market or limit.
 */
class SpreadRangeException implements HotkeyBinding
{
    final PersistentOrderTicketTab tab;

    SpreadRangeException(PersistentOrderTicketTab tab)
    {
        this.tab = tab;
    }

    @Override
    public OrderType getBoundOrderType()
    {
        return tab.getConfig().isMarketMode() ? OrderType.MARKET : OrderType.LIMIT;
    }
}
