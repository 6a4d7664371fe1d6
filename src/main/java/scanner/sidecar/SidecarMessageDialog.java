/*
 * Shows a sidecar message dialog. showDialog records a text and an index, then shows the message.
 * Both factory methods wrap the frame or dialog owner in a DocumentHighlighter that receives this
 * instance. The static accessors expose the recorded values within the package, and option 0 is
 * the default.
 */
package scanner.sidecar;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

import feature.messages.Message;
import feature.messages.MessageDialog;

import jclient.ApplicationMode;

import trader.common.tag.ExerciseTags;

public class SidecarMessageDialog extends Message {
   /**
    * Transient, so these values live only for the current showDialog call and are left out of
    * serialization.
    */
   private transient String messageText;
   private transient int selectedIndex;

   public SidecarMessageDialog(int id) {
      super(id, 3, ExerciseTags.SIDECAR_MESSAGE, ApplicationMode.TRADING);
   }

   public boolean showDialog(Window window, String messageText, int selectedIndex) {
      this.messageText = messageText;
      this.selectedIndex = selectedIndex;
      return super.show(window);
   }

   @Override
   protected MessageDialog createFrameDialog(JFrame frame, Message message, String text) {
      return new DocumentHighlighter(this, frame, message, text);
   }

   @Override
   protected MessageDialog createOwnedDialog(JDialog dialog, Message message, String text) {
      return new DocumentHighlighter(this, dialog, message, text);
   }

   @Override
   public int defaultOption() {
      return 0;
   }

   static String getMessageText(SidecarMessageDialog dialog) {
      return dialog.messageText;
   }

   static int getSelectedIndex(SidecarMessageDialog dialog) {
      return dialog.selectedIndex;
   }
}
