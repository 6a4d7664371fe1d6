/*
 * Action that passes every performed event straight to the entry panel's onSave, so whatever fires
 * it saves through that panel.
 */
package trader.extendedentry;

import java.awt.event.ActionEvent;

import trader.action.OrderAction;

class AttachedActionHandler
  extends OrderAction
  {
  final ExtendedEntryPanel2 panel;

  AttachedActionHandler(final ExtendedEntryPanel2 panel)
    { this.panel = panel; }


  public void actionPerformed(final ActionEvent event)
    { panel.onSave(event); }
  }
