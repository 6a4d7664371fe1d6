package scanner.sidecar.vehicle;

import java.awt.Color;

import javax.swing.ToolTipManager;

import veldaren.BaseLabel;

/**
 * The title of a column row; a title cut at the row's width shows in full as tooltip.
 */
class HeaderLabel extends BaseLabel
{
   final ColumnHeaderPanel owner;
   private final int width;

   HeaderLabel(ColumnHeaderPanel owner, int width)
   {
      this.owner = owner;
      this.width = width;
      ToolTipManager.sharedInstance().registerComponent(this);
   }

   /** The title is drawn in the colour of its row. */
   @Override
   public Color getForeground()
   {
      return owner == null ? super.getForeground() : owner.getForeground();
   }

   @Override
   public String getToolTipText()
   {
      return getFontMetrics(getFont()).stringWidth(getText()) > width ? getText() : null;
   }
}
