/*
 * Forwards each finished cell edit to PopupOwner.onValueChanged for its owner, and ignores
 * cancelled edits.
 */
package qmor.ap;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class CellEditingListener implements CellEditorListener
{
  final PopupOwner owner;

  CellEditingListener(PopupOwner paramOwner)
  {
    owner = paramOwner;
  }

  @Override
  public void editingStopped(ChangeEvent event)
  {
    PopupOwner.onValueChanged(owner);
  }

  @Override
  public void editingCanceled(ChangeEvent paramChangeEvent)
  {
  }
}
