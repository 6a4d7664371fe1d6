/*
 * Calls PopupOwner.onValueChanged for its owner on each notification, whatever the observable or
 * its argument.
 */
package qmor.ap;

import java.util.Observable;
import java.util.Observer;

class RefreshObserver implements Observer
{
  final PopupOwner owner;

  RefreshObserver(PopupOwner paramOwner)
  {
    owner = paramOwner;
  }

  @Override
  public void update(Observable paramObservable, Object command)
  {
    PopupOwner.onValueChanged(owner);
  }
}
