/*
 * A transparent title bar with the title on its west side, drawn in the palette's label-text
 * colour.
 */
package scanner.sidecar.vehicle;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jutils.ColorPalette;

/**
 * The title bar of a scanner section.
 */
public class ScannerHeaderPanel extends JPanel
{
   public ScannerHeaderPanel(String title)
   {
      super(new BorderLayout());
      setOpaque(false);
      JLabel label = new JLabel(title);
      label.setForeground(ColorPalette.LABEL_TEXT);
      add(label, BorderLayout.WEST);
   }
}
