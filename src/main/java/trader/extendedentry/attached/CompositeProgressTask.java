/*
 * Component animator that passes its progress, finish and cancel events to extra ItemSource
 * listeners first and then to the wrapped callback. Listeners come in through addListener and are
 * told in insertion order. A cancel clears them, while a finish keeps them.
 */
package trader.extendedentry.attached;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import jutils.thread.ComponentAnimator;

import qmor.ap.ItemSource;

public class CompositeProgressTask extends ComponentAnimator
    implements ItemSource
{

  private final ItemSource callback;
  /**
   * An ArrayList keeps insertion order; addListener's contains check stops an equal listener from
   * being added twice.
   */
  private final Collection listeners = new ArrayList();

  public CompositeProgressTask(Component component, ItemSource itemSource, int i, int j)
  {
    super(component, i, j);
    callback = itemSource;
  }

  public void addListener(ItemSource listener)
  {
    boolean flag = listeners.contains(listener);
    // Only while flowState is 0 is a new listener added.
    if (AttachedOrdersManager.flowState == 0 && !flag)
      listeners.add(listener);
  }

  @Override
  public void onFinished()
  {
    int state = AttachedOrdersManager.flowState;
    for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
      ((ItemSource)iterator.next()).onFinished();
      if (state != 0)
        return;
      if (state != 0)
        break;
    }

    // The wrapped callback is told last, after all listeners have been.
    callback.onFinished();
  }

  @Override
  public void onCancelled()
  {
    int state = AttachedOrdersManager.flowState;
    for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
      ((ItemSource)iterator.next()).onCancelled();
      if (state != 0)
        return;
      if (state != 0)
        break;
    }

    // Listeners are dropped before the callback hears of the cancel, so a later run starts with
    // none.
    listeners.clear();
    callback.onCancelled();
  }

  @Override
  public void onProgress(double progress)
  {
    int state = AttachedOrdersManager.flowState;
    for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
      ((ItemSource)iterator.next()).onProgress(progress);
      if (state != 0)
        return;
      if (state != 0)
        break;
    }

    callback.onProgress(progress);
  }
}
