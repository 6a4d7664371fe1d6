/*
 * Tells one component first to each ComponentWatcher in the given list and then to each pack
 * listener of the owning ListenerDispatcher.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;
import java.util.List;

class ListenerNotifier implements Runnable
{
   final List     firstListeners;
   final Component   component;
   final ListenerDispatcher  owner;
   
   ListenerNotifier(ListenerDispatcher owner,
      List firstListeners, Component source)
   {
      this.owner = owner;
      this.firstListeners = firstListeners;
      this.component = source;
   }
   
   @Override
   public void run()
   {
      // Every element must be a ComponentWatcher, or the cast fails partway through the loop.
      for (Object el : this.firstListeners)
      {
         ((ComponentWatcher)el).onComponentEvent(component);
      }
      
      // Pack listeners are read from the owner when run() executes, not when this task is created.
      for (Object pl : ListenerDispatcher.getPackListeners(this.owner))
      {
         ((PackListener)pl).packWindow(component);
      }
   }
}
