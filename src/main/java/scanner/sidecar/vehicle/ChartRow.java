package scanner.sidecar.vehicle;

import trader.common.tag.ActionTag;

/**
 * The row picking the column the inside chart shows; it offers the columns again on each update.
 */
class ChartRow extends LabeledComponent
{
   final VehicleScannerPanel owner;

   ChartRow(VehicleScannerPanel owner, ActionTag label, ChartFieldsPanel panel)
   {
      super(label, panel);
      this.owner = owner;
   }

   @Override
   public void update()
   {
      ((ChartFieldsPanel)getComponent()).refresh();
   }
}
