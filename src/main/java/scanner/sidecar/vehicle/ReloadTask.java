package scanner.sidecar.vehicle;

/**
 * Reloads the column editor's rows, once the field selector has opened.
 */
class ReloadTask implements Runnable
{
   final VehicleColumnsPanel owner;

   ReloadTask(VehicleColumnsPanel owner)
   {
      this.owner = owner;
   }

   public void run()
   {
      new ConfigRefreshTask(new ColumnsOwner(owner)).run();
   }
}
