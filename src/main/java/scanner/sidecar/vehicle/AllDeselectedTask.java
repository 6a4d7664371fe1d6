/*
 * Clears every picked location when run, by applying an empty ArString to its listener's owner.
 */
package scanner.sidecar.vehicle;

import jutils.ArString;

/**
 * ALL was unpicked: no location stays picked.
 */
class AllDeselectedTask implements Runnable
{
   final LocationSelectionListener listener;

   AllDeselectedTask(LocationSelectionListener listener)
   {
      this.listener = listener;
   }

   public void run()
   {
      listener.owner.applyLocations(new ArString());
   }
}
