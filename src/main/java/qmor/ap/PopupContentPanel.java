package qmor.ap;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The root panel of an anchored popup's window, around the popup's content.
 */
class PopupContentPanel extends JPanel
{
  final AnchoredPopup popup;

  PopupContentPanel(AnchoredPopup popup, LayoutManager layout)
  {
    super(layout);
    this.popup = popup;
  }
}
