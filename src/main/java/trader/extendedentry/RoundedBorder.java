/*
 * Border that draws a rounded outline in a fixed color with an arc size of 6. It saves the
 * graphics color first and restores it afterwards, so painting that follows keeps its own color.
 */
package trader.extendedentry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import obtator.veldaren.plaf.PaintUtil;

class RoundedBorder
  extends AbstractBorder
  {
  private static final int ARC_SIZE = 6;

  private final Color borderColor;

  public RoundedBorder(final Color borderColor)
    { this.borderColor = borderColor; }


  @Override
  public void paintBorder
     (
     final Component component,
     final Graphics graphics,
     final int x,
     final int y,
     final int width,
     final int height
     )
    {
    final Color savedColor = graphics.getColor();

    graphics.setColor(borderColor);

    PaintUtil.drawRoundRect
      (
      graphics,
      x,
      y,
      width,
      height,
      ARC_SIZE,
      1.5f
      );

    graphics.setColor(savedColor);
    }


  /**
   * The insets are fixed at 2 top and bottom and 4 left and right. The passed insets object is
   * neither filled nor returned, so each call yields a new one.
   */
  @Override
  public Insets getBorderInsets
    (
    final Component c,
    final Insets    insets
    )
    { return new Insets(2, 4, 2, 4); }

  /**
   * This overload delegates to the other, so both report the same insets.
   */
  @Override
  public Insets getBorderInsets(Component c)
    { return getBorderInsets(c, new Insets(0, 0, 0, 0)); }
  }
