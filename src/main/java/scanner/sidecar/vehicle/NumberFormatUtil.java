package scanner.sidecar.vehicle;

import java.text.DecimalFormat;

/**
 * Short numbers for axis labels: thousands as K, millions as M.
 */
public class NumberFormatUtil
{
   public static String format(double value, DecimalFormat format)
   {
      double abs = Math.abs(value);
      if (abs >= 1e6)
         return format.format(value / 1e6) + "M";
      if (abs >= 1e3)
         return format.format(value / 1e3) + "K";
      return format.format(value);
   }
}
