/*
 * On mouse release, ends any edit in progress in the editor's flow line and attached-orders panel,
 * skipping whichever of the two was never built.
 */
package trader.extendedentry;

import java.awt.event.MouseEvent;

import trader.common.quote.Quote;

class EditorMouseListener
  implements Quote
  {
  final ExtendedOrderEditor editor;

  EditorMouseListener(final ExtendedOrderEditor editor)
    { this.editor = editor; }


  public void onMouseReleased(final MouseEvent event)
    {
    if (editor.flowLine != null)
      editor.flowLine.stopEditing();

    if (editor.attachedPanel == null) return;

    editor.attachedPanel.stopEditing();
    }
  }
