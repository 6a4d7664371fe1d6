/*
 * Requests an editor resize when the message stack's messages change while the editor table is
 * showing. Other stack events, and changes while the table is hidden, are ignored.
 */
package trader.extendedentry;

import trader.order.message.MessageListener;
import trader.order.message.PresetsConflictStackEvent;
import trader.order.message.StackEvent;

class MessageStackListener
  implements MessageListener
  {
  final ExtendedOrderEditor editor;

  MessageStackListener(final ExtendedOrderEditor editor)
    { this.editor = editor; }


  public void onStackChanged(final StackEvent s)
    {
    if (s.getType() != PresetsConflictStackEvent.Type.MESSAGES) return;

    if (!editor.table.isShowing()) return;

    editor.controller.postEvent
      (
      ExtendedOrderEditorEvent.Type.RESIZE_REQUEST
      );
    }
  }
