/*
 * Action that passes every performed event straight to the entry panel's onCheckMarging handler.
 */
package trader.extendedentry;

import java.awt.event.ActionEvent;

import trader.action.OrderAction;

class OrderActionHandler
  extends OrderAction
  {
  final ExtendedEntryPanel2 panel;

  OrderActionHandler(final ExtendedEntryPanel2 panel)
    { this.panel = panel; }


  public void actionPerformed(final ActionEvent event)
    { panel.onCheckMarging(event); }
  }
