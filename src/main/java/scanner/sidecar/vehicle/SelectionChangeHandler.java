/*
 * Rebuilds the instrument and location rows for a newly chosen product type and resets the proxy
 * to match.
 */
package scanner.sidecar.vehicle;

import veldaren.switchcomponent.SwitchComponent;
import veldaren.switchcomponent.SwitchListener;

import jutils.ArString;

/**
 * Handler invoked when the product type selection changes.
 */
class SelectionChangeHandler implements SwitchListener
{
   final VehicleScannerPanel owner;

   SelectionChangeHandler(VehicleScannerPanel owner)
   {
      this.owner = owner;
   }

   @Override
   public void onSelectionChanged(ArString added,
                                  ArString all)
   {
      // An empty selection leaves the rows and the proxy untouched.
      if (all.size() <= 0)
      {
         return;
      }
      ((SwitchComponent) owner.symbolRow.getComponent()).setChoices(
            owner.buildInstrumentRow(all.get(
                  0)));
      ((SwitchComponent) owner.locationRow.getComponent()).setChoices(
            owner.buildLocationSelect(
                  ((SwitchComponent) owner.symbolRow.getComponent()).getChoices(), null));
      // The location row was just rebuilt from the new instrument choices with no prior selection,
      // so its default selection is what gets reset here. Only the first selected product type is
      // used.
      owner.getProxy().resetInstruments(
            ((SwitchComponent) owner.symbolRow.getComponent())
                  .getChoices().getSelection());
      owner.getProxy().resetLocations(
            ((SwitchComponent) owner.locationRow.getComponent())
                  .getChoices().getSelection());
      owner.getProxy().setProductType(all.get(0));

      owner.updateLayout();
   }

}
