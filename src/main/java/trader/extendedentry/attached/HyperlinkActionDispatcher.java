/*
 * Turns activated hyperlinks in an HtmlLinkPane into calls on the pane's actions.
 */
package trader.extendedentry.attached;

import java.awt.event.ActionEvent;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jutils.Logger;

class HyperlinkActionDispatcher
  implements HyperlinkListener
{
  final HtmlLinkPane actionSource;

  HyperlinkActionDispatcher(HtmlLinkPane actionSource)
  {
    this.actionSource = actionSource;
  }

  // The link description holds the index of the action to run.
  public void hyperlinkUpdate(HyperlinkEvent e)
  {
    int flowState = AttachedOrdersManager.flowState;
    // Only ACTIVATED events set index to 1; entered and exited events leave it at 0 and return
    // below before the description is parsed.
    int index = HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType()) ? 1 : 0;

    if (flowState == 0)
    {
      if (index == 0) return;
      try {
        // A description that is not an integer, including a null one, ends handling without
        // running any action.
        index = Integer.parseInt(
          e.getDescription());
      } catch (Exception ex) {
        return;
      }
    }
    try {
      if (flowState == 0) if (index < 0) return;
      // Out-of-range indices are ignored; for example, with three actions the description "3" runs
      // nothing and "1" runs the second action. The ActionEvent id is the index itself.
      if (index < HtmlLinkPane.getActions(actionSource).length)
      {
        HtmlLinkPane.getActions(actionSource)[index].actionPerformed(new ActionEvent(actionSource, index, null));
      }
    } catch (Exception ex)
    {
      // a failing link action is logged
      Logger.exception(ex);
    }
  }
}
