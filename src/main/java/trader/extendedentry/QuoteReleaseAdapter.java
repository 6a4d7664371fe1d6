/*
 * Mouse adapter that passes each mouse release to the panel's current quote handler. It reads the
 * field on every release and does nothing while it is null.
 */
package trader.extendedentry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class QuoteReleaseAdapter
  extends MouseAdapter
  {
  final ExtendedEntryPanel2 panel;

  QuoteReleaseAdapter(final ExtendedEntryPanel2 panel)
    { this.panel = panel; }


  @Override
  public void mouseReleased(final MouseEvent event)
    {
    if (panel.quote == null) return;

    panel.quote.onMouseReleased(event);
    }
  }
