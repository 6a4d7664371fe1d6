package veldaren.spinner;

import feature.market.MarketData;

import jclient.ValueHandle;
import jclient.ValueHolder;

import talnozo.MarketRule;

public abstract class SpinnerFormatterBase implements SpinnerValueSource
{
   protected ValueHolder getNode()
   {
      return node;
   }

   protected int getDecimals()
   {
      return decimals;
   }


   public SpinnerFormatterBase( ValueHolder n)
   {
      node = n;
      handle = null;
      rules = null;
      // Decimals come from the handle's price format, so a maximum of 4 fraction digits gives 4; a
      // null holder, a missing handle or a handle without decimals gives 1.
      decimals = ((n != null) && (n.getHandle() != null) && n.getHandle().hasDecimals())
         ? n.getHandle().getMarketRule().getPriceFormat().getMaximumFractionDigits()
         : 1;
   }

   public SpinnerFormatterBase( ValueHandle h)
   {
      handle = h;
      node = null;
      rules = null;
      decimals = ((h != null) && h.hasDecimals())
         ? h.getMarketRule().getPriceFormat().getMaximumFractionDigits()
         : 1;
   }

   public SpinnerFormatterBase( MarketRule rules, int decimals)
   {
      node = null;
      handle = null;
      this.rules = rules;
      this.decimals = decimals;
   }

   /**
    * The standalone handle wins, then the holder's handle; with explicit rules the result is null.
    */
   protected ValueHandle getHandle()
   {
      if (handle != null)
         return handle;

      return ((node == null) ? null : node.getHandle());
   }

   /**
    * The lookup order is explicit rules, then the standalone handle, then the holder's handle; the
    * result is null when none applies.
    */
   protected MarketRule getRules()
   {
      if (rules != null)
         return rules;

      if (handle != null)
         return handle.getMarketRule();

      return (((node == null) || (node.getHandle() == null)) ? null : node.getHandle().getMarketRule());
   }

   protected MarketData getMarket()
   {
      if (handle != null)
         return handle.getMarket();

      return ((node == null) ? null : node.getHandle().getMarket());
   }


   // state
   private final MarketRule rules;
   private final ValueHandle handle;
   private final ValueHolder node;
   private final int decimals;
}
