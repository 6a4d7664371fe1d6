/*
 * Runnable that resolves the first contract of a definition list into a value handle and passes it
 * to the owning entry's applyOrderPrice; an empty list leaves the entry unchanged.
 */
package trader.extendedentry.attached;

import jclient.ClientContext;
import jclient.ValueHandle;

import jsecdef.DefinitionList;


class ContractLookupTask
  implements Runnable
{
  final DefinitionList contracts;
  final ContractSelectionCallback callback;

  ContractLookupTask(ContractSelectionCallback callback, DefinitionList contracts)
  {
    this.callback = callback;
    this.contracts = contracts;
  }

  public void run()
  {
    // Only the first definition is used and any later ones are ignored.
    if (contracts.size() > 0) {
      ValueHandle handle = ClientContext.getInstance().getResolver().resolve(contracts.get(0));
      callback.owner.applyOrderPrice(handle);
    }
  }
}
