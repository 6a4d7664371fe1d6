/*
 * DefinitionListener for an AttachedOrderEntry: it reports the window of the entry as the owner
 * window. When definitions arrive, it queues a ContractLookupTask through Logger.invokeLater
 * instead of resolving them inline.
 */
package trader.extendedentry.attached;

import java.awt.Window;

import jclient.RequestFlags;
import jclient.Requester;

import jsecdef.DefinitionList;
import jsecdef.DefinitionListener;

import jutils.Logger;

class ContractSelectionCallback
  implements DefinitionListener
{
  final AttachedOrderEntry owner;

  ContractSelectionCallback(AttachedOrderEntry owner)
  {
    this.owner = owner;
  }

  public Window getOwnerWindow()
  {
    // Returns null while the entry's component is not inside a window.
    return javax.swing.SwingUtilities.getWindowAncestor(owner.getComponent());
  }

  public void execute(Requester requestId, DefinitionList contractList, RequestFlags exchangeRequest)
  {
    Logger.invokeLater(new ContractLookupTask(this, contractList));
  }
}
