package trader.extendedentry;

import javax.swing.JComponent;

import veldaren.wintab.TabPane;

/**
 * The extended order editor's content as its window's tab: it lays the content out again for the window's size.
 */
class EditorTabPane
  implements TabPane
  {
  final ExtendedOrderEditor editor;

  EditorTabPane(final ExtendedOrderEditor editor)
    { this.editor = editor; }

  public void revalidateLayout()
    {
    final JComponent content = editor.getComponent();

    // The table is built after this pane, so a layout request before it exists has nothing to do.
    if (content == null) return;

    content.revalidate();
    content.repaint();
    }
  }
