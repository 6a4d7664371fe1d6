/*
 * Builds nine named chart colours once per instance, each with fixed RGB values, and exposes each
 * through its own getter; none is replaced after construction.
 */
package cybezo.settings;

import java.awt.Color;

/**
 * The colour scheme of the charts.
 */
public class ChartColorMgr {
   /**
    * Only the background's name is a public constant, so code can match a ChartColor's getName
    * against it; the other names are literals.
    */
   public static final String BACKGROUND = "background";

   private final ChartColor background = new ChartColor(BACKGROUND, new Color(250, 250, 250));
   private final ChartColor primary = new ChartColor("primary", new Color(0, 70, 160));
   private final ChartColor secondary = new ChartColor("secondary", new Color(200, 120, 0));
   private final ChartColor up = new ChartColor("up", new Color(0, 150, 0));
   private final ChartColor down = new ChartColor("down", new Color(200, 0, 0));
   private final ChartColor neutral = new ChartColor("neutral", Color.DARK_GRAY);
   /**
    * The spread colours are lighter tints of the up and down colours: 120,200,120 beside 0,150,0,
    * and 230,130,130 beside 200,0,0.
    */
   private final ChartColor spreadUp = new ChartColor("spreadUp", new Color(120, 200, 120));
   private final ChartColor spreadDown = new ChartColor("spreadDown", new Color(230, 130, 130));
   private final ChartColor mid = new ChartColor("mid", Color.GRAY);

   public ChartColor getBackground() {
      return this.background;
   }

   public ChartColor getPrimaryColor() {
      return this.primary;
   }

   public ChartColor getSecondaryColor() {
      return this.secondary;
   }

   public ChartColor getUpColor() {
      return this.up;
   }

   public ChartColor getDownColor() {
      return this.down;
   }

   public ChartColor getNeutralColor() {
      return this.neutral;
   }

   public ChartColor getSpreadUpColor() {
      return this.spreadUp;
   }

   public ChartColor getSpreadDownColor() {
      return this.spreadDown;
   }

   public ChartColor getMidColor() {
      return this.mid;
   }
}
