/*
 * Routes every table model event, whatever its type or rows, to PopupOwner.onTableChanged for the
 * owner given at construction.
 */
package qmor.ap;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener implements TableModelListener
{
  final PopupOwner owner;

  TableChangeListener(PopupOwner paramOwner)
  {
    owner = paramOwner;
  }

  @Override
  public void tableChanged(TableModelEvent event)
  {
    PopupOwner.onTableChanged(owner);
  }
}
