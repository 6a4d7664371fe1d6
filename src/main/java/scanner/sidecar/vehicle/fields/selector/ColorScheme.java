/*
 * Holds four colours, each null until its setter runs. The selector popup reads the background
 * once, at construction, and reads the foreground for each title on every refill. A new foreground
 * therefore shows only after the list is rebuilt.
 */
package scanner.sidecar.vehicle.fields.selector;

import java.awt.Color;

/**
 * The colours of the field selector's cells, plain and selected.
 */
public class ColorScheme
{
   private Color background;
   private Color foreground;
   private Color selectionBackground;
   private Color selectionForeground;

   public Color getBackground()
   {
      return background;
   }

   public void setBackground(Color background)
   {
      this.background = background;
   }

   public Color getForeground()
   {
      return foreground;
   }

   public void setForeground(Color foreground)
   {
      this.foreground = foreground;
   }

   public Color getSelectionBackground()
   {
      return selectionBackground;
   }

   public void setSelectionBackground(Color selectionBackground)
   {
      this.selectionBackground = selectionBackground;
   }

   public Color getSelectionForeground()
   {
      return selectionForeground;
   }

   public void setSelectionForeground(Color selectionForeground)
   {
      this.selectionForeground = selectionForeground;
   }
}
