/*
 * Converts spinner numbers to display text and back through a MarketRule. The rule comes from a
 * value holder's handle, a standalone handle or rules given directly, falls back to
 * MarketRule.DEFAULT_RULE, and ruleIndex picks a variant through forIndex. format and formatList
 * render values, and parse turns text into a Double. normalize, roundValue and isValid test or
 * snap values against the rule's price increment grid. The setter flags change which path is
 * taken, so set them before formatting.
 */
package veldaren.spinner;

import jattrib.DoubleAttribute;

import java.text.ParseException;
import java.util.List;

import javax.swing.JComponent;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;

import jcolumn.ColumnFormatter;

import talnozo.MarketRule;

import jutils.ArString;
import obtator.jutils.DebugFlags;

import trader.common.ConversionException;
import trader.common.FormatHelper;

public class SpinnerFormatter extends SpinnerFormatterBase
{
   public void setNativeFormat( boolean v)
   {
      useNativeFormat = v;
   }

   public void setStrict( boolean v)
   {
      strict = v;
   }

   public void setAlignTrailing( boolean val)
   {
      alignTrailing = val;
   }

   public void setUseFormatter( boolean x)
   {
      useFormatter = x;
   }

   public void setRuleIndex( int idx)
   {
      ruleIndex = idx;
   }

   private boolean isPreferenceEnabled()
   {
      // Read from the global client settings on every call, so a changed grouping preference
      // applies to the next formatted value.
      return ClientContext.getInstance().getSettings().getDisplay().isGroupingUsed();
   }

   public SpinnerFormatter( ValueHandle h, JComponent c)
   {
      super( h);
      component = c;
   }

   public SpinnerFormatter( ValueHolder n, JComponent c)
   {
      super( n);
      component = c;
   }

   /**
    * Rules given directly are paired with one decimal.
    */
   public SpinnerFormatter( MarketRule rules, JComponent c)
   {
      super( rules, 1);
      component = c;
   }


   /**
    * A holder with a handle goes through ColumnFormatter. A holder without one goes through
    * formatNodeValue with its display type, scale and options. A standalone handle goes through
    * formatHandleValue, and anything else through the rule's formatValue.
    */
   public List formatList( Number n)
   {
      MarketRule rules = resolveRules();

      double value = n.doubleValue();

      if (getNode() != null)
      {
         if (getNode().getHandle() != null)
         {
            return formatWithRules( value, rules);
         }

         return
            rules.formatNodeValue( value
                     , getNode().getDisplayType()
                     , getNode().getScale()
                     , getNode().getFormatOptions()
                     , isPreferenceEnabled(), null, strict);
      }

      if (!ValueHandle.isEmpty( getHandle()))
         return rules.formatHandleValue( value, getHandle(), isPreferenceEnabled(), strict);

      ArString result = rules.formatValue( value, strict);

      if ((getNode() == null) || !alignTrailing)
         return result;

      return ColumnFormatter.applyAlignment( getNode(), result);
   }

   private MarketRule resolveRules()
   {
      // A missing holder, or a holder without a handle, yields null, which falls back to the
      // default rules below.
      MarketRule rules = ((getNode() == null) ? null : (getNode().getHandle() == null)
                          ? null
                          : getNode().getHandle().getMarketRule());

      if (rules == null)
         rules = defaultRules();

      return rules.forIndex( ruleIndex);
   }

   @Override
   protected final MarketRule getRules()
   {
      // Unlike resolveRules, this uses the base lookup order of explicit rules, standalone handle,
      // then the holder's handle. It is final, so subclasses cannot change the rule that
      // formatting, parsing and rounding share.
      return defaultRules().forIndex( ruleIndex);
   }

   protected MarketRule defaultRules()
   {
      MarketRule rule = super.getRules();

      // Guarantees a non-null rule, so callers can dereference the result directly.
      if (rule == null)
         rule = MarketRule.DEFAULT_RULE;

      return rule;
   }

   protected ArString formatWithRules( double value, MarketRule rules)
   {
      return ColumnFormatter.formatValue( getNode(), rules, value, strict, alignTrailing);
   }


   public Number normalize( Number n)
   {
      return getRules().getPriceIncrementRule().round( n.doubleValue());
   }

   public String format( Number n)
   {
      double value = n.doubleValue();

      MarketRule rules = getRules();

      // Double.MAX_VALUE renders as null, so callers of format must accept a null string.
      if ((value == Double.MAX_VALUE))
         return null;

      // Compared by identity, so only these two default rule objects take the plain path.
      if ((rules == MarketRule.DEFAULT_RULE_ALIAS) ||
         (rules == MarketRule.DEFAULT_RULE))
      {
         return formatPlain( value, rules);
      }

      if (useFormatter)
      {
         // With useFormatter set, a value the rule cannot represent is shown plainly, scaled by
         // the price magnifier when that is nonzero; a magnifier of 100 turns 1.5 into 150.0
         // before formatting.
         if(!rules.isRepresentable( value))
         {
            if(rules.getPriceMagnifier() != 0)
               return formatPlain(value * rules.getPriceMagnifier(), rules);
            else
               return formatPlain( value, rules);
         }
      }

      // With no handle on either side, there is nothing market-specific to format against.
      if ((getNode() == null) || (getNode().getHandle() == null))
         if (ValueHandle.isEmpty( getHandle()))
            return formatPlain( value, rules);

      // A locked rule on the holder's handle overrides both the native format and the handle-based
      // format.
      if (getNode() != null)
         if (getNode().getHandle() != null)
            return getNode().getHandle().usesLockedRule()
                   ? rules.formatRuleText( value)
                   : useNativeFormat
                   ? DoubleAttribute.formatNative( rules, value, getNode())
                   : rules.formatFor( value, getNode().getHandle());

      if (ValueHandle.isEmpty( getHandle()))
         return MarketRule.DEFAULT_RULE.formatDefault( value);

      return useNativeFormat
             ? DoubleAttribute.formatNative( rules, value, getNode())
             : rules.formatFor( value, getHandle());
   }

   private String formatPlain( double value, MarketRule rules)
   {
      // Either flag selects the shared plain format; only when both are off does the rule format
      // the value itself.
      if (useFormatter)
         return DoubleAttribute.PLAIN_FORMAT.format( value);
      else if (useNativeFormat)
         return DoubleAttribute.PLAIN_FORMAT.format( value);
      else
         return rules.formatDefault( value);
   }

   public String stringify( Object value)
   {
      // value must be non-null, since toString is called on it directly.
      return value.toString();
   }


   public Number parse( String text, boolean strict) throws ParseException
   {
      double value;

      MarketRule rules = getRules();

      // A pre-check: nonblank text that Double.parseDouble rejects is still accepted when the
      // rule's own parsePrice gives a representable value. Otherwise a ParseException at offset 0
      // is thrown.
      if (useFormatter)
      {
         try
         {
            if(!DebugFlags.isBlank(text))
               Double.parseDouble(text);
         }
         catch (NumberFormatException skip)
         {
            if(!rules.isRepresentable(rules.parsePrice(text)))
               throw new ParseException(skip.getMessage(), 0);
         }
      }

      // The holder's handle may be null here and is passed to parsePriceStrict as is.
      if (getNode() != null)
      {
         try
         {
            value = rules.parsePriceStrict( text, getNode().getHandle(), false);
         }

         catch (ConversionException exception)
         {
            // A lenient market reports the conversion error and makes parse return null; otherwise
            // the error becomes a ParseException.
            if ((getNode().getHandle() != null) &&
                getNode().getHandle().getMarket().getParseOptions().isLenient())
               exception.report();
            else
               throw new ParseException( exception.getMessage(), 0);

            return null;
         }

      }

      else if (!ValueHandle.isEmpty( getHandle()))
      {
         try
         {
            value = rules.parsePriceStrict( text, getHandle(), false);
         }

         catch (ConversionException exception)
         {
            if (getHandle().getMarket().getParseOptions().isLenient())
               exception.report();
            else
               throw new ParseException(exception.getMessage(), 0);

            return null;
         }

      }

      else
         value = rules.parsePrice( text);

      return new Double( value);
   }


   public boolean isAllowed()
   {
      return getRules().isAllowed();
   }

   public boolean isValid( Number n)
   {
      // null is never valid; any other value must lie on the increment grid.
      if (n != null)
         return getRules().getPriceIncrementRule().isOnGrid( n.doubleValue());

      return false;
   }


   public Number roundValue( Number n, boolean nearest)
   {
      // nearest is passed through to the rounding rule; null comes back unchanged, and any other
      // value comes back as a Double.
      if (n != null)
         return Double.valueOf( getRules().getPriceIncrementRule().round( n.doubleValue(), nearest));

      return n;
   }

   private JComponent component;
   /**
    * All flags start false and ruleIndex starts at 0 until the setters change them.
    */
   private boolean useNativeFormat;
   private boolean strict;
   private boolean alignTrailing;
   private boolean useFormatter;
   private int ruleIndex;
}
