package scanner.sidecar.vehicle;

import scanner.sidecar.vehicle.fields.selector.AbstractSelectorPopup;
import scanner.sidecar.vehicle.fields.selector.FieldSelectorModel;
import scanner.sidecar.vehicle.fields.selector.SelectorDataSource;

// binding the filter field popup to the selector window
//
class FilterPopupBinding
    extends AbstractSelectorPopup
{
    final SelectorWindow popup;

    FilterPopupBinding
        (SelectorWindow popup
        ,FieldSelectorModel model
        ,SelectorDataSource dataSource
        )
    {
        super(model, dataSource);
        this.popup = popup;
    }
    
    // resize the visible popup when needed or forced
    @Override
    public void repack(boolean force)
    {
        // A hidden popup is neither resized nor moved.
        if (! popup.isVisible()) {
            return;
        }
        if (! SelectorWindow.isPacked(popup) || force) {
            // need new size
            popup.setSize(popup.getPreferredSize());
            popup.validate();
        }
        // The location is refreshed on every visible repack, even when the size is unchanged.
        popup.updateLocation();
    }

    // escaping an empty filter closes the popup
    @Override
    public void onEmptyFilterEscape() {
        popup.dispose();
    }
}
