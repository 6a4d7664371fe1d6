package scanner.sidecar.vehicle;

/**
 * Every location but ALL is picked: ALL is picked with them.
 */
class CompleteSelectionTask implements Runnable
{
   final LocationSelectionListener listener;

   CompleteSelectionTask(LocationSelectionListener listener)
   {
      this.listener = listener;
   }

   public void run()
   {
      listener.owner.applyLocations(listener.allSymbols);
   }
}
