/*
 * Row observer that does nothing when it is notified of an update.
 */
package trader.extendedentry;

import java.util.Observable;

import jclient.RowObserver;

class NoOpObserver extends RowObserver
  {
  final EntryPopupManager view;
  NoOpObserver(EntryPopupManager view)
    { this.view = view; }
    
  @Override
  public void update(final Observable obs, final Object object) 
    { }
  }
