package scanner.sidecar.vehicle;

import java.awt.Component;

/**
 * Hears of the components a dispatcher selects, those it matches.
 */
public interface ComponentWatcher
{
   boolean matches(Component component);

   void onComponentEvent(Component component);
}
