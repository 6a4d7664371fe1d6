package jalvatra.api;

import com.ib.jolt.ref.interest.Currency;

/**
 * An amount in a currency, with the time it was taken.
 */
public interface ValueWithCurrencyITF {
  Double getValue();

  Currency getCurrency();

  String getTimeStamp();
}
