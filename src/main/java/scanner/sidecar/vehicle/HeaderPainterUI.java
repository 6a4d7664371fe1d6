/*
 * Paints a column row's filter box as a plain filled rectangle. The pressed colour follows the
 * button's checked state.
 */
package scanner.sidecar.vehicle;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import veldaren.sidecar.ButtonPainterBase;
import veldaren.sidecar.PainterStyle;

/**
 * The look of a column row's filter box: checked, it shows in the highlight colour.
 */
class HeaderPainterUI extends ButtonPainterBase
{
   final ColumnHeaderPanel owner;

   HeaderPainterUI(ColumnHeaderPanel owner, PainterStyle box)
   {
      super(box);
      this.owner = owner;
   }

   @Override
   protected Color getPressedColor(boolean dark, JComponent c)
   {
      // A checked button presses to a brighter highlight colour, an unchecked one to dark grey.
      // The dark flag is not used.
      return button.isSelected() ? highlightColor.brighter() : Color.DARK_GRAY;
   }

   @Override
   protected void paintBackground(Graphics2D g, JComponent c)
   {
      // The fill covers the component's whole bounds, from its origin.
      g.setPaint(createPaint(getBackgroundColor()));
      g.fillRect(0, 0, c.getWidth(), c.getHeight());
   }
}
