package scanner.sidecar.vehicle;

import java.awt.Component;

/**
 * Fits the window of a component to its content, after the component changed.
 */
public interface PackListener
{
   void packWindow(Component component);
}
