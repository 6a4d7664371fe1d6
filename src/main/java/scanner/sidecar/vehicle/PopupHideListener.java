package scanner.sidecar.vehicle;

import java.awt.Component;

// hide the target when another popup is of interest
// 
class PopupHideListener
    implements ComponentWatcher
{
    final PopupBinding target;

    PopupHideListener(PopupBinding target)
    {
        this.target = target;
    }

    public void onComponentEvent(Component candidate)
    {
        // An identity check, so the target's own popup stays as it is.
        if (target == candidate) return;

        target.setPopupVisible(false);
    }

    // only popup bindings are of interest
    public boolean matches(Component other) {
        return other instanceof PopupBinding;
    }
}
