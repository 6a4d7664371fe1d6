package scanner.sidecar.vehicle;

/**
 * ALL was picked: every location is picked.
 */
class AllSelectedTask implements Runnable
{
   final LocationSelectionListener listener;

   AllSelectedTask(LocationSelectionListener listener)
   {
      this.listener = listener;
   }

   public void run()
   {
      listener.owner.applyLocations(listener.allSymbols);
   }
}
