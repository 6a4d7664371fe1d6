package scanner.sidecar.vehicle;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

import veldaren.ComboArrowIcon;

/**
 * A label that looks like a combo box that cannot open: its text, and a gray arrow at the right.
 */
class SidecarComboLabelUI extends BasicLabelUI
{
   final ColumnHeaderPanel owner;
   private final ComboArrowIcon arrow = new ComboArrowIcon();

   SidecarComboLabelUI(ColumnHeaderPanel owner)
   {
      this.owner = owner;
   }

   @Override
   public void paint(Graphics g, JComponent c)
   {
      super.paint(g, c);
      arrow.paintIcon(c, g, c.getWidth() - arrow.getIconWidth() - 3, (c.getHeight() - arrow.getIconHeight()) / 2);
   }
}
