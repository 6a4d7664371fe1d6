/*
 * Pairs a fixed name with a Color; toString returns only the name, so wherever one is printed the
 * name shows, not the colour.
 */
package cybezo.settings;

import java.awt.Color;

/**
 * One colour of a chart's colour scheme.
 */
public class ChartColor {
   private final String name;
   private final Color color;

   public ChartColor(String name, Color color) {
      this.name = name;
      this.color = color;
   }

   public String getName() {
      return this.name;
   }

   public Color getColor() {
      return this.color;
   }

   @Override
   public String toString() {
      return this.name;
   }
}
