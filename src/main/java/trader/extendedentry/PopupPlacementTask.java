/*
 * Carries the arguments for fitPopupToColumn until the 50 ms delay set by EntryPopupManager.show
 * ends; running it posts a PopupShowTask through Logger.invokeLater, which reads these fields to
 * size and show the popup.
 */
package trader.extendedentry;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;

import jutils.Logger;

import qmor.ap.AnchoredPopup;

class PopupPlacementTask implements Runnable
{
  final JTable table;
  final AnchoredPopup popup;
  final ExtendedOrderEditor editor;
  final Point position;
  final Rectangle bounds;
  final boolean smartOpen;
  final EntryPopupManager manager;

  PopupPlacementTask(EntryPopupManager popupManager, JTable table, AnchoredPopup popup, ExtendedOrderEditor editor, Point position, Rectangle bounds, boolean smartOpen)
  {
    manager = popupManager;
    this.table = table;
    this.popup = popup;
    this.editor = editor;
    this.position = position;
    this.bounds = bounds;
    this.smartOpen = smartOpen;
  }

  public void run()
  {
    // Sizing and showing happen in the posted task, not in this run.
    Logger.invokeLater(new PopupShowTask(this));
  }
}
