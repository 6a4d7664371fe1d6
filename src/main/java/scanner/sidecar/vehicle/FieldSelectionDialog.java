package scanner.sidecar.vehicle;

import java.awt.Component;

import scanner.sidecar.vehicle.fields.selector.FieldSelectorModel;

/**
 * The field selector of the column editor: the fields the template does not show yet, with their
 * sort and filter tags, below the count link.
 */
class FieldSelectionDialog extends SelectorWindow
{
   final VehicleColumnsPanel owner;

   FieldSelectionDialog(VehicleColumnsPanel owner, Component anchor, ColumnSelectorModel selectorModel, FieldSelectorModel fieldModel, Component focus)
   {
      super(anchor);
      this.owner = owner;
      setSelector(new FilterPopupBinding(this, fieldModel, selectorModel));
      setFocusableWindowState(true);
      focus.requestFocusInWindow();
   }
}
