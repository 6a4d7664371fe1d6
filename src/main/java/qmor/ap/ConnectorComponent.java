/*
 * Paints the connector as a strip in the border colour, with a half disc rounding the end away
 * from the popup and the other end square where it meets the popup border. AnchoredPopup sets its
 * direction, image and bounds before adding it to the layered pane.
 */
package qmor.ap;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import qmor.ap.AdditionalParametersDialog.ConnectorDirection;

import trader.common.ScalableImage;

/** Draws the rounded connector that joins the popup window to its anchor,
 *  optionally with an image on it. */
 class ConnectorComponent extends JComponent
{
  private static final int MARGIN_X = 3;
  private static final int MARGIN_Y = 3;

  private ConnectorDirection direction;
  private ScalableImage imageSource;
  /**
   * Fetched at the first height requested and reused until setImageSource clears it, so a later
   * change of width keeps the old image size.
   */
  private Image cachedImage;
  private final Color color;

  public void setDirection(ConnectorDirection direction)
  {
    this.direction = direction;
  }

  public ConnectorComponent(Color color)
  {
    setOpaque(false);
    this.color = color;
  }

  public void setImageSource(ScalableImage imageSource)
  {
    this.imageSource = imageSource;
    cachedImage = null;
  }

  private Image getArrowImage(int height)
  {
    if(cachedImage == null && imageSource != null)
      cachedImage = imageSource.getImage(height);
    return cachedImage;
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    int w = getWidth();
    int h = getHeight();
    g.setColor(color);
    Graphics2D g2 = (Graphics2D)g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // A Float "opacity" client property fades the whole shape through SRC_OVER compositing.
    Float opacity = (Float)getClientProperty("opacity");
    if(opacity != null)
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));

    // For width 16 the half disc has radius 8 and the image is a 10-pixel square inset 3 pixels
    // from the rounded end.
    int h2 = w / 2;
    int dim = w - 2 * MARGIN_X;
    if(direction == ConnectorDirection.DOWN)
    {
      g.fillRect(0, h2, w, h - h2);
      g.fillArc(0, 0, w, w, 0, 180);
      if(imageSource != null)
        g.drawImage(getArrowImage(dim), MARGIN_X, MARGIN_Y, null);
    }
    else
    {
      g.fillRect(0, 0, w, h - h2);
      g.fillArc(0, h - w, w, w, 0, -180);
      if(imageSource != null)
        g.drawImage(getArrowImage(dim), MARGIN_X, h - MARGIN_Y - dim, null);
    }
  }
}
