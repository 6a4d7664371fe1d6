/*
 * Triggers the panel's delayed refresh on order or attribute events from the model, so
 * refreshContent decides again whether the inline view shows. Resize requests and other events are
 * ignored.
 */
package trader.extendedentry;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabListener;

class TabSelectionListener
  implements WintabListener
  {
  final ExtendedEntryPanel panel;

  TabSelectionListener(final ExtendedEntryPanel panel)
    { this.panel = panel; }


  public void onWintabEvent(final WintabEvent event)
    {
    if (!(event instanceof ExtendedOrderEditorEvent)) return;

    final ExtendedOrderEditorEvent e = (ExtendedOrderEditorEvent)event;

    switch (e.getType())
      {
      case ORDER :
      case ORDER_ATTRIBUTES :

        panel.refreshTimer.trigger();

        break;
        
      default :
        break;
      }
    }
  }
