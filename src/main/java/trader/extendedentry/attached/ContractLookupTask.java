package trader.extendedentry.attached;

import jclient.ValueHandle;

import jsecdef.ContractDetails;
import jsecdef.ContractList;

import jtable.row.RowModelRegistry;

class ContractLookupTask
  implements Runnable
{
  final ContractList contracts;
  final ContractSelectionCallback callback;

  ContractLookupTask(ContractSelectionCallback callback, ContractList contracts)
  {
    this.callback = callback;
    this.contracts = contracts;
  }

  /**
   * Only the first contract is used; an empty list leaves the price unchanged.
   */
  public void run()
  {
    if (contracts.size() > 0) {
      ValueHandle handle = RowModelRegistry.getInstance().getHandleProvider().getHandle((ContractDetails)contracts.get(0));
      callback.owner.applyOrderPrice(handle);
    }
  }
}
