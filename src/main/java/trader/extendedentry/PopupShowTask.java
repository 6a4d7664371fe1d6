/*
 * Fits the popup to its column through the manager, packs it and lays out the editor's tabs again,
 * and only then makes the window visible.
 */
package trader.extendedentry;

class PopupShowTask
    implements Runnable
{
  final PopupPlacementTask task;

  PopupShowTask(PopupPlacementTask placementTask)
  {
    super();
    task = placementTask;
  }

  public void run()
  {
    task.manager.fitPopupToColumn(task.table, task.popup, task.editor, task.position, task.bounds, task.smartOpen);
    task.popup.pack();
    task.editor.getTabPane().revalidateLayout();
    task.popup.setVisible(true);
  }
}
