/*
 * Runs when the instrument selection changes. It rebuilds the location choices for the new
 * instruments, carrying over the current location choices. It then passes the selected instruments
 * and the rebuilt location selection to the template proxy and refreshes the layout.
 */
package scanner.sidecar.vehicle;

import veldaren.switchcomponent.SwitchChoiceList;
import veldaren.switchcomponent.SwitchComponent;
import veldaren.switchcomponent.SwitchListener;

import jutils.ArString;

class InstrumentSelectionListener implements SwitchListener
{
   final VehicleScannerPanel owner;
   final SwitchChoiceList choices;

   InstrumentSelectionListener(VehicleScannerPanel owner, SwitchChoiceList choices)
   {
      this.owner = owner;
      this.choices = choices;
   }

   @Override
   public void onSelectionChanged(ArString wereAdded, ArString areSelected)
   {
      ((SwitchComponent) owner.locationRow.getComponent()).setChoices(
            owner.buildLocationSelect(choices, ((SwitchComponent) owner.locationRow.getComponent()).getChoices()));
      owner.getProxy().setInstruments(areSelected);
      // Read after the rebuild above, so the proxy gets the location selection as normalized for
      // the new instrument set.
      owner.getProxy().setLocations(
            ((SwitchComponent) owner.locationRow.getComponent()).getChoices().getSelection());
      owner.updateLayout();

   }
}
