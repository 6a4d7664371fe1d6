/*
 * Keeps the location switch's "ALL" entry consistent with the individual locations after each
 * selection change. The branches are tried in order and at most one runs, scheduling a follow-up
 * task through Logger.invokeLater. The selection is then passed to the template proxy as it
 * stands.
 */
package scanner.sidecar.vehicle;

import veldaren.switchcomponent.SwitchChoiceList;
import veldaren.switchcomponent.SwitchListener;

import jutils.ArString;
import jutils.Logger;

import scanner.LocationSet;

class LocationSelectionListener implements SwitchListener
{
   final VehicleScannerPanel owner;
   final LocationSet allLocations;
   final SwitchChoiceList choices;
   /**
    * Holds "ALL" plus every location code, as built by the panel, so its size is one more than the
    * number of locations.
    */
   final ArString allSymbols;

   LocationSelectionListener(VehicleScannerPanel owner, LocationSet allLocations, SwitchChoiceList choices,
            ArString allSymbols)
   {
      this.owner = owner;
      this.allLocations = allLocations;
      this.choices = choices;
      this.allSymbols = allSymbols;
   }

   @Override
   public void onSelectionChanged(ArString wereAdded, ArString areSelected)
   {
      // Entries in the new selection that the first argument lacks.
      ArString added = areSelected.without(wereAdded);
      // set when a follow-up selection change has been scheduled
      boolean handled = false;

      if (!added.isEmpty() && allLocations.containsAny(added))
      {
         wereAdded.copy().remove("ALL");
         handled = true;
         Logger.invokeLater(new SelectionRestoreTask(this, areSelected));
      }
      else if (!areSelected.contains("ALL") && wereAdded.contains("ALL"))
      {
         // 'ALL' has been deselected
         handled = true;
         Logger.invokeLater(new AllDeselectedTask(this));
      }
      else if (wereAdded.contains("ALL") && areSelected.size() != allSymbols.size())
      {
         // a single location was deselected while 'ALL' was selected
         ArString denormalized = areSelected.copy();
         denormalized.remove("ALL");
         Logger.invokeLater(new PartialSelectionTask(this, denormalized));
      }
      else if (areSelected.size() == allSymbols.size() - 1 && !areSelected.contains("ALL"))
      {
         // every location but 'ALL' is selected
         handled = true;
         // With three locations allSymbols has size 4, so a selection of size 3 without "ALL"
         // lands here.
         Logger.invokeLater(new CompleteSelectionTask(this));
      }
      else if (areSelected.contains("ALL") && !wereAdded.contains("ALL"))
      {
         // 'ALL' has been selected
         handled = true;
         Logger.invokeLater(new AllSelectedTask(this));
      }

      owner.getProxy().setLocations(areSelected);
      // Branches that set handled skip this immediate layout update. The partial-selection branch
      // does not set it, so it gets both its task and an update here.
      if (!handled)
      {
         owner.updateLayout();
      }
   }

}
