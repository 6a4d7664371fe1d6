package jclient;

import java.awt.Color;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import feature.company.ratios.RatioType;
import feature.company.ratios.RatioValue;
import feature.market.MdStatus;
import jclient.record.KeepAlivePreference;

/**
 * RatioSummary offers access to, and formatting of, rating ratio values.
 */
public class RatioSummary {

  /** The ratio types whose ranks are listed in the tooltip, with their labels. */
  private final static Map ROW_LABELS = buildRowLabels();

  /** The level names by level number. */
  public final static Map LEVEL_NAMES = buildLevelNames();

  /**
   * A label whose text is "NULL" is treated like a missing label and falls back to the level name.
   */
  private static final String NULL_KEY = "NULL";

  /** The parsed ratio values, keyed by ratio type. */
  private final Map ratios = new HashMap();

  /**
   * Create a RatioSummary with the supplied ratings.
   *
   * @param ratios map of ratio labels to the text of their values
   */
  public RatioSummary(Map ratios) {
    loadRatios(ratios);
  }

  /**
   * Store and parse the double value and integer rank for all the values in <code>ratios</code>.
   * Unknown labels are reported.
   */
  public void loadRatios(Map ratios) {
    // Known labels overwrite any earlier value of the same type, so repeated calls add to the map.
    // Unknown labels are reported with the whole input map.
    for (String label : (Set<String>) ratios.keySet()) {
      final RatioType ratio = RatioType.fromLabel(label);
      if (ratio == null) {
        RatioType.reportUnknown(label, ratios.toString());
      } else {
        this.ratios.put(ratio, new RatioValue(ratio, (String)ratios.get(label)));
      }
    }
  }

  /** Return the ratio rank corresponding to the specified type, or Integer.MAX_VALUE if
   * there is no valid entry for it. */
  private int rankOf(RatioType qualifier) {
    // Integer.MAX_VALUE marks a missing or invalid entry.
    RatioValue entry = (RatioValue)ratios.get(qualifier);
    if (entry == null) {
      return Integer.MAX_VALUE;
    }
    if (RatioValue.isValid(entry.getText())) {
      return entry.getRank();
    }
    return Integer.MAX_VALUE;
  }

  /** Return the ratio value corresponding to the specified type. Return Double.MAX_VALUE if
   * there is no valid entry for it. */
  private double valueOf(RatioType qualifier) {
    // Double.MAX_VALUE marks a missing or invalid entry.
    RatioValue entry = (RatioValue)ratios.get(qualifier);
    if (entry == null) {
      return Double.MAX_VALUE;
    }
    if (!RatioValue.isValid(entry.getText())) {
      return Double.MAX_VALUE;
    }
    return entry.getValue();
  }

  public double getRatioValue() {
    return valueOf(RatioType.RATING);
  }

  public int getRank() {
    return rankOf(RatioType.RANK);
  }

  public double getSecondaryRatioValue() {
    return valueOf(RatioType.PRICE_TARGET);
  }

  public int getSecondaryRank() {
    return rankOf(RatioType.SECONDARY_RANK);
  }
  
  public Color getColor() {
    final int lvl = getLevel();
    Color rslt = null;
    if ((jutils.Logger.isValid(lvl))) {
      // Level 1 maps to LEVEL_COLORS[0], and levels past the array's end give null.
      if ((lvl - 1 < jutils.ColorPalette.LEVEL_COLORS.length)) {
        rslt = jutils.ColorPalette.LEVEL_COLORS[lvl - 1];
      }
    }
    return rslt;
  }

  /** Returns the label text when set, otherwise the name of the level. */
  public String getLevelName() {
    final String ccy = getCurrencyCode();
    // A usable label takes precedence over the level name.
    if (!jutils.Logger.isEmpty(ccy) && !jutils.Logger.same(NULL_KEY, ccy)) {
      return ccy;
    }
    final int lvl = getLevel();

    if (jutils.Logger.isValid(lvl) && LEVEL_NAMES.containsKey(Integer.valueOf(lvl))) {
      return (String)LEVEL_NAMES.get(Integer.valueOf(lvl));
    }
    return null;
  }

  private int getLevel() {
    // The rating is rounded half up, so 2.5 gives level 3 and 2.4 gives level 2.
    final Double simplifiedRatio = new Double(getRatioValue());
    if (!jutils.Logger.isInvalid(simplifiedRatio.doubleValue())) {
      return (int)Math.round(simplifiedRatio.doubleValue());
    }
    return Integer.MAX_VALUE;
  }

  private String getCurrencyCode() {
    RatioValue result =
        (RatioValue)ratios.get(RatioType.LABEL);
    if (result == null) {
      return "";
    }

    if (!RatioValue.isValid(result.getText()))
      return "";

    return result.getText();
  }

  /** Compute the percentage difference between the price target and the current
   * mid price. The result is positive when the target is above the price and
   * negative otherwise; Double.MAX_VALUE when either price is missing.
   */
  public double computeDifference(QuoteSource common, TableRow row, KeepAlivePreference kap) {
    double avg = getSecondaryRatioValue();

    double midSize;
    if (common.hasQuote()) {
      midSize = common.getQuote().getMid();
    } else {
      // The row's market data is read only when the quote source has no quote.
      final MdStatus mds = row.getValueHandle().getMarketData().getStatus(row.getDataKey(), kap);
      if (mds == null) {
        midSize = Double.MAX_VALUE;
      } else {
        midSize = mds.getMidPrice();
      }
    }

    // A missing status leaves Double.MAX_VALUE here, which also triggers this fallback.
    if (jutils.Logger.isInvalid(midSize)) {
      // Fall back to the last price.
      midSize = common.getLastPrice();
    }

    if (jutils.Logger.isInvalid(midSize)) {
      return Double.MAX_VALUE;
    }

    if (jutils.Logger.isInvalid(avg)) {
      return Double.MAX_VALUE;
    }
    // Target 110 and mid 100 give |100 - 110| = 10, returned as +10. Target 90 gives 10, returned
    // as -10. abs() drops the sign, so the comparison below restores it.
    double result = Math.abs(100.0d - (avg * 100.0d / midSize));

    if (avg > midSize) {
      return result;
    }

    return -result;
  }

  /**
   * Build the HTML tooltip text listing the valid ratio values, or return null
   * if there are no ratios.
   */
  public String buildTooltip(QuoteSource common, TableRow row, KeepAlivePreference kap) {
    if (ratios.size() == 0) {
      return null;
    }

    StringBuilder result = new StringBuilder("<html><table cellspacing=\"-3\"");

    final String ccy = getCurrencyCode();
    String title;
    if (jutils.Logger.isEmpty(ccy)) {
      // An invalid rating gives level Integer.MAX_VALUE, which has no name, so the rating header
      // is skipped.
      title = (String)LEVEL_NAMES.get(Integer.valueOf(getLevel()));
    } else if (jutils.Logger.same(NULL_KEY, ccy)) {
      title = (String)LEVEL_NAMES.get(Integer.valueOf(getLevel()));
    } else {
      title = ccy;
    }
    if (!jutils.Logger.isEmpty(title)) {
      result.append(headerRow(trader.common.tag.ExerciseTags.RATING.text(), title));
    }

    appendRows(result);
    // Empty spacer row between the category ranks and the price section.
    result.append("<tr><td>&nbsp;</td></tr>");
    final String price = formatPrice(common.getInstrument());
    if (!jutils.Logger.isEmpty(price)) {
      result.append(headerRow(trader.common.tag.ExerciseTags.PRICE_TARGET.text(), price));
    }
    final int rank = getRank();
    if (!jutils.Logger.isUnset(rank)) {
      result.append(valueRow(trader.common.tag.ExerciseTags.RANK.text(), String.valueOf(rank)));
    }

    double diff = computeDifference(common, row, kap);
    if (!jutils.Logger.isInvalid(diff)) {
      result.append(valueRow(trader.common.tag.ExerciseTags.DIFFERENCE.text(), formatValue(diff)));
    }

    result.append("</table></html>");
    return result.toString();
  }

  public String formatPrice(ValueHandle instr) {
    double mid = getSecondaryRatioValue();

    if (jutils.Logger.isInvalid(mid))
      return "";

    // Without a defined instrument there is no market rule, so the target is formatted as a plain
    // number.
    talnozo.MarketRule rule = ValueHandle.isEmpty(instr) ? null : instr.getMarketRule();
    if (rule == null)
      return jutils.Logger.formatNumber(mid);

    return rule.formatDisplay(mid);
  }

  private void appendRows(StringBuilder result) {
    // LinkedHashMap order makes the tooltip list the categories 1 to 5 in sequence.
    for (RatioType qualifier : (Set<RatioType>) ROW_LABELS.keySet()) {
      if (ratios.containsKey(qualifier)) {
        // Listed whenever the type is present, so an invalid entry shows Integer.MAX_VALUE as its
        // rank.
        result.append(valueRow((String)ROW_LABELS.get(qualifier),
            String.valueOf(rankOf(qualifier))));
      }
    }
  }

  /** Return an HTML table row with a header cell holding the label and the value. */
  private static String headerRow(String label, String value) {
    // Only the value is escaped, and the label is inserted as given.
    String val = jutils.Logger.escape(value);
    StringBuilder tmp = new StringBuilder();
    tmp.append("<tr><td>&nbsp;&nbsp;</td>");
    tmp.append("<th colspan=\"2\" nowrap>");
    tmp.append(label).append(":&nbsp;&nbsp;");
    tmp.append(val);
    tmp.append("</th><td>&nbsp;&nbsp;</td></tr>");
    return tmp.toString();
  }

  /** Return an HTML table row with the value on the left side of the label. */
  private static final String valueRow(String label, String value) {
    String val = jutils.Logger.escape(value);
    final StringBuilder tmp = new StringBuilder();
    tmp.append("<tr><td>&nbsp;</td><td align=\"right\" nowrap>");
    tmp.append(val).append("&nbsp;");
    tmp.append("</td><td nowrap >");
    tmp.append(label);
    // Trailing padding cell that widens the tooltip table.
    tmp.append("</td><td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</td></tr>");
    return tmp.toString();
  }

  /** Return the value of d as a string, or null if it is not a valid value. */
  public static String formatValue(double d) {
    if (jutils.Logger.isInvalid(d)) {
      return null;
    }
    return jutils.Logger.format(d);
  }

  /** Build a map whose keys are the listed ratio types, and whose values are the
   * labels that should be displayed alongside their corresponding rank values.
   */
  private static final Map buildRowLabels() {
    Map result = new LinkedHashMap();

    result.put(RatioType.CATEGORY_1, trader.common.tag.ExerciseTags.LEVEL_1.text().toUpperCase());
    result.put(RatioType.CATEGORY_2, trader.common.tag.ExerciseTags.LEVEL_2.text().toUpperCase());

    result.put(RatioType.CATEGORY_3, trader.common.tag.ExerciseTags.LEVEL_3.text().toUpperCase());
    result.put(RatioType.CATEGORY_4, trader.common.tag.ExerciseTags.LEVEL_4.text().toUpperCase());
    result.put(RatioType.CATEGORY_5, trader.common.tag.ExerciseTags.LEVEL_5.text().toUpperCase());

    return result;
  }

  /** Return a debugging representation of the ratings managed by this RatioSummary. */
  @Override
  public String toString() {
    return ratios.toString();
  }

  private static final Map buildLevelNames() {
    // A HashMap is enough because the level names are only looked up by key, never iterated.
    Map result = new HashMap();
    result.put(Integer.valueOf(1), trader.common.tag.ExerciseTags.LEVEL_1.text().toUpperCase());
    result.put(Integer.valueOf(2), trader.common.tag.ExerciseTags.LEVEL_2.text().toUpperCase());
    result.put(Integer.valueOf(3), trader.common.tag.ExerciseTags.LEVEL_3.text().toUpperCase());
    result.put(Integer.valueOf(4), trader.common.tag.ExerciseTags.LEVEL_4.text().toUpperCase());
    result.put(Integer.valueOf(5), trader.common.tag.ExerciseTags.LEVEL_5.text().toUpperCase());
    return result;
  }

}
