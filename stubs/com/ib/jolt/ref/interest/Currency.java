// Stand-in for com.ib.jolt.ref.interest.Currency of the maker's separate reference-data library (no registry serves it).
package com.ib.jolt.ref.interest;

public class Currency {
  private final java.util.Currency currency;

  public Currency(String code) {
    this.currency = java.util.Currency.getInstance(code);
  }

  @Override
  public String toString() {
    return this.currency.getCurrencyCode();
  }
}
