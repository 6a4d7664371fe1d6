package scanner.sidecar.vehicle;

import java.awt.Cursor;

import javax.swing.JLabel;

/**
 * A label that reads like a link: underlined, in the link colour, with a hand cursor.
 */
class CountLink extends JLabel
{
   CountLink(String text)
   {
      super("<html><u>" + text + "</u></html>");
      setForeground(new java.awt.Color(0x66, 0xaa, 0xff));
      setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
   }
}
