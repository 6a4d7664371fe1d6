/*
 * Listens for a contract-details lookup and, on a response, fires the instrument's contract-info
 * change notifier with the model as source.
 */
package solleza;

import feature.lookup.LookupListener;
import feature.lookup.LookupResult;

import jclient.ValueHandle;

class ContractCallback implements LookupListener {
  final ChartModel owner;
  final ValueHandle instrument;

  ContractCallback(ChartModel owner, ValueHandle instrument) {
    this.owner = owner;
    this.instrument = instrument;
  }

  public void onCancel() {
  }

  public void onResponse(LookupResult contractDetailsDef) {
    ValueHandle inst = (ValueHandle) ChartModel.contractReference(owner).get();
    // Identity comparison with the model's current instrument drops responses for an instrument
    // the model no longer references, and a disposed model ignores every response.
    if (owner.isDisposed() || instrument != inst)
      return;
    instrument.getContractInfo().getChangeNotifier().fireChanged(owner);
  }
}
