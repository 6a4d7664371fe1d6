package scanner.sidecar.vehicle;

/**
 * Shows a column editor's template again.
 */
class ColumnsRefresher
{
   static void refresh(VehicleColumnsPanel panel)
   {
      panel.refresh();
   }
}
