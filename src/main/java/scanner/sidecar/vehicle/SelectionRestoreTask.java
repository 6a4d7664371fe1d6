package scanner.sidecar.vehicle;

import jutils.ArString;

/**
 * A marked location was picked: the locations picked stay, without ALL.
 */
class SelectionRestoreTask implements Runnable
{
   final LocationSelectionListener listener;
   final ArString selection;

   SelectionRestoreTask(LocationSelectionListener listener, ArString selection)
   {
      this.listener = listener;
      this.selection = selection;
   }

   public void run()
   {
      ArString locations = selection.copy();
      locations.remove("ALL");
      listener.owner.applyLocations(locations);
   }
}
