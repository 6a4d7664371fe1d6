/*
 * Holds an amount, its currency and a timestamp string, and valueOf builds one from text.
 */
package jalvatra.refimpl;

import com.ib.jolt.ref.interest.Currency;

import jalvatra.api.ValueWithCurrencyITF;

public class ValueWithCurrency implements ValueWithCurrencyITF {
  private final Double value;
  private final String timeStamp;
  private final Currency currency;

  public ValueWithCurrency(Double value, Currency currency, String timeStamp) {
    this.value = value;
    this.timeStamp = timeStamp;
    this.currency = currency;
  }

  public Double getValue() {
    return this.value;
  }

  public Currency getCurrency() {
    return this.currency;
  }

  public String getTimeStamp() {
    return this.timeStamp;
  }

  @Override
  public String toString() {
    return "[" + this.value + " " + this.currency + " (" + this.timeStamp + ")]";
  }

  /**
   * Returns null instead of throwing: unparsable or null text, any exception from the Currency
   * constructor, and NaN all give null, e.g. "NaN" gives null. When ExtAttrDescImplBase.enabled is
   * false, Double.MAX_VALUE is rejected too.
   */
  public static ValueWithCurrencyITF valueOf(String valueText, String currencyCode, String timeStamp) {
    try {
      Double value = Double.parseDouble(valueText);
      boolean invalid = value.isNaN();
      if (!ExtAttrDescImplBase.enabled) {
        if (invalid) return null;
        invalid = value.equals(Double.MAX_VALUE);
      }
      if (invalid) return null;
      Currency currency = new Currency(currencyCode);
      return new ValueWithCurrency(value, currency, timeStamp);
    } catch (Exception exception) {
      return null;
    }
  }
}
