/*
 * A grip button drawn only as its icon: three grey dots on a 10 by 12 area, with no border, no
 * filled face and no focus.
 */
package scanner.sidecar.vehicle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * The small grip button of a column row: three dots, without a button's face.
 */
class IconButton extends JButton
{
   IconButton()
   {
      setIcon(new Icon()
      {
         public int getIconWidth()
         {
            return 10;
         }

         public int getIconHeight()
         {
            return 12;
         }

         public void paintIcon(Component c, Graphics g, int x, int y)
         {
            g.setColor(Color.GRAY);
            // The dots are 2 by 2 at x+4 and at y+2, y+6 and y+10, so the last one ends at y+12,
            // the icon's height.
            for (int i = 0; i < 3; i++)
               g.fillRect(x + 4, y + 2 + i * 4, 2, 2);
         }
      });
      setUI(new PlainButtonUI(this));
      setBorderPainted(false);
      setContentAreaFilled(false);
      setFocusable(false);
   }
}
