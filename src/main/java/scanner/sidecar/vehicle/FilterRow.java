package scanner.sidecar.vehicle;

import trader.common.tag.ActionTag;

/**
 * The row listing the template's filters; it lists them again on each update.
 */
class FilterRow extends LabeledComponent
{
   final VehicleScannerPanel owner;

   FilterRow(VehicleScannerPanel owner, ActionTag label, FilterPanel panel)
   {
      super(label, panel);
      this.owner = owner;
   }

   @Override
   public void update()
   {
      ((FilterPanel)getComponent()).refresh();
   }
}
