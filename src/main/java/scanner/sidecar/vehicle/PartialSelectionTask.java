package scanner.sidecar.vehicle;

import jutils.ArString;

/**
 * A location was unpicked while ALL was picked: the others stay picked, ALL no longer.
 */
class PartialSelectionTask implements Runnable
{
   final LocationSelectionListener listener;
   final ArString locations;

   PartialSelectionTask(LocationSelectionListener listener, ArString locations)
   {
      this.listener = listener;
      this.locations = locations;
   }

   public void run()
   {
      listener.owner.applyLocations(locations);
   }
}
