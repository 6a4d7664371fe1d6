package trader.extendedentry.attached;

import java.awt.Window;

import jclient.ExchangeRequest;
import jclient.LookupRequestId;

import jsecdef.ContractList;
import jsecdef.ContractLookupListener;

import jutils.Logger;

class ContractSelectionCallback
  implements ContractLookupListener
{
  final AttachedOrderEntry owner;

  ContractSelectionCallback(AttachedOrderEntry owner)
  {
    this.owner = owner;
  }

  /**
   * The owner window is looked up from the owner's component.
   */
  public Window getOwnerWindow()
  {
    return Logger.windowOf(owner.getComponent());
  }

  /**
   * Handling is deferred through Logger.invokeLater; requestId and exchangeRequest are not used.
   */
  public void onContracts(LookupRequestId requestId, ContractList contractList, ExchangeRequest exchangeRequest)
  {
    Logger.invokeLater(new ContractLookupTask(this, contractList));
  }
}
