/*
 * Defines the extended-attribute descriptors a risk portfolio carries, each pairing a stored name
 * with a class, and gathers all twelve into DEFAULT_RISK_PF_EAD. That array fits the EADSeqSet
 * constructor, whose order becomes the index order and which throws if two entries share a name or
 * are equal.
 */
package jalvatra.api;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;

import java.util.Map;

public final class RiskPortfolioDescriptors {
  public static final ExtendedAttributeDescriptor BASE_CONID = new ExtendedAttributeDescriptor("BASE_CONID", ContractID.class);
  /**
   * The stored name is "PORTFOLIO_POSITION_NO", not the field name, and lookups by name such as
   * getEADByName must use the stored one.
   */
  public static final ExtendedAttributeDescriptor PORTFOLIO_SIZE = new ExtendedAttributeDescriptor("PORTFOLIO_POSITION_NO", Integer.class);
  public static final ExtendedAttributeDescriptor PORTFOLIO_CASH_BY_CASHCODE = new ExtendedAttributeDescriptor("PORTFOLIO_CASH_BY_CASHCODE", Map.class);
  public static final ExtendedAttributeDescriptor DYNAMICPSCAN_QUERY_NO = new ExtendedAttributeDescriptor("DYNAMICPSCAN_QUERY_NO", Integer.class);
  /**
   * The stored name is "EXCHRATE_BY_CASHCOD", spelled differently from the field, and name lookups
   * must use that exact string.
   */
  public static final ExtendedAttributeDescriptor EXCHRATE_BY_CASHCODE = new ExtendedAttributeDescriptor("EXCHRATE_BY_CASHCOD", Map.class);
  public static final ExtendedAttributeDescriptor BASE_CURRENCY = new ExtendedAttributeDescriptor("BASE_CURRENCY", Currency.class);
  public static final ExtendedAttributeDescriptor ACCT_BASE_CURRENCY = new ExtendedAttributeDescriptor("ACCT_BASE_CURRENCY", Currency.class);
  public static final ExtendedAttributeDescriptor NET_LIQUDITATION_VALUE = new ExtendedAttributeDescriptor("NET_LIQUDITATION_VALUE", Double.class);
  public static final ExtendedAttributeDescriptor NET_LIQUDITATION_VALUE_WITH_CURRENCY = new ExtendedAttributeDescriptor("NET_LIQUDITATION_VALUE_WITH_CURRENCY", ValueWithCurrencyITF.class);

  public static final ExtendedAttributeDescriptor MAINTENANCE_MARGIN = new ExtendedAttributeDescriptor("MAINTENANCE_MARGIN", ValueWithCurrencyITF.class);
  public static final ExtendedAttributeDescriptor INITIAL_MARGIN = new ExtendedAttributeDescriptor("INITIAL_MARGIN", ValueWithCurrencyITF.class);
  public static final ExtendedAttributeDescriptor OSA_SCENARIO = new ExtendedAttributeDescriptor("OSA_SCENARIO", CustomScenarioITF.class);
  /**
   * The order here fixes each descriptor's index once the array is passed to EADSeqSet; reordering
   * it shifts the positions that index-based getters and setters rely on.
   */
  public static final ExtendedAttributeDescriptor[] DEFAULT_RISK_PF_EAD = new ExtendedAttributeDescriptor[]{BASE_CONID, EXCHRATE_BY_CASHCODE,
      BASE_CURRENCY, ACCT_BASE_CURRENCY, NET_LIQUDITATION_VALUE, PORTFOLIO_SIZE, PORTFOLIO_CASH_BY_CASHCODE, DYNAMICPSCAN_QUERY_NO,
      OSA_SCENARIO, MAINTENANCE_MARGIN, INITIAL_MARGIN, NET_LIQUDITATION_VALUE_WITH_CURRENCY};

}
