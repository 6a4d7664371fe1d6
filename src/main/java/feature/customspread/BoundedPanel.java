/*
 * Panel with a BorderLayout whose preferred height only grows; width and height then pass through
 * FontUtil.withWidth with 620 and FontUtil.withHeight with 200.
 */
package feature.customspread;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import trader.common.FontUtil;

class BoundedPanel extends JPanel {
   private int maxHeight;

   public BoundedPanel() {
      super(new BorderLayout());
   }

   public Dimension getPreferredSize() {
      Dimension size = super.getPreferredSize();
      // The height never shrinks below the largest one reported so far
      size.height = Math.max(this.maxHeight, size.height);
      // Example: preferred heights of 180 and then 150 are both reported as 180.
      this.maxHeight = size.height;
      size = FontUtil.withWidth(size, 620);
      size = FontUtil.withHeight(size, 200);
      return size;
   }
}
