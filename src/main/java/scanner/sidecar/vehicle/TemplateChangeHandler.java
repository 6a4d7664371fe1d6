package scanner.sidecar.vehicle;

import veldaren.switchcomponent.SwitchListener;

/**
 * Notified when the template being dealt with has changed
 */
public interface TemplateChangeHandler
    extends SwitchListener
{
    /**
     * Receives the template that is now current.
     */
    public void onTemplateChanged(SidecarScannerTemplate source);
}
