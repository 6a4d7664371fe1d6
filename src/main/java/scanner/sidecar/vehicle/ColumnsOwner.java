package scanner.sidecar.vehicle;

/**
 * The column editor a refresh is for.
 */
class ColumnsOwner
{
   final VehicleColumnsPanel target;

   ColumnsOwner(VehicleColumnsPanel target)
   {
      this.target = target;
   }
}
