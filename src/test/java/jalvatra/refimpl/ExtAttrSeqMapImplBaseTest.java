/*
 * Checks a map of extended attributes built from the default risk portfolio descriptor set: it
 * starts with 12 entries, and a value stored by name, index or descriptor can be read back through
 * the other two.
 */
package jalvatra.refimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jalvatra.api.EADSeqSet;
import jalvatra.api.ExtendedAttributeDescriptor;
import jalvatra.api.RiskPortfolioDescriptors;

public class ExtAttrSeqMapImplBaseTest {
  private final EADSeqSet set = new EADSeqSet(RiskPortfolioDescriptors.DEFAULT_RISK_PF_EAD);
  private final ExtAttrSeqMapImplBase map = new ExtAttrSeqMapImplBase(this.set);

  @Test
  public void storesByIndexNameAndDescriptor() {
    assertEquals(12, this.map.getExtendedAttributes().size());
    assertNull(this.map.getExtendedAttribute(RiskPortfolioDescriptors.NET_LIQUDITATION_VALUE));

    // A value set by name is read back through PORTFOLIO_SIZE and through the index that
    // findEADByName gives for that name; index 4 holds NET_LIQUDITATION_VALUE.
    this.map.setExtAttrByName("PORTFOLIO_POSITION_NO", 7);
    assertEquals(7, this.map.getExtendedAttribute(RiskPortfolioDescriptors.PORTFOLIO_SIZE));
    assertEquals(7, this.map.getExtendedAttributeByIndex(this.set.findEADByName("PORTFOLIO_POSITION_NO")));

    this.map.setExtAttrByIndex(4, 1250.5);
    assertEquals(1250.5, this.map.getExtendedAttribute(RiskPortfolioDescriptors.NET_LIQUDITATION_VALUE));

    Object margin = ValueWithCurrency.valueOf("300.25", "USD", "20240102");
    this.map.setExtAttrByEAD(RiskPortfolioDescriptors.INITIAL_MARGIN, margin);
    assertEquals("[300.25 USD (20240102)]", this.map.getExtendedAttribute(RiskPortfolioDescriptors.INITIAL_MARGIN).toString());
  }

  @Test
  public void refusesAnUnknownDescriptor() {
    // An unknown name is accepted without error, but an unknown descriptor throws an
    // IllegalArgumentException whose message starts with its name.
    this.map.setExtAttrByName("NO_SUCH_NAME", 1);
    try {
      this.map.setExtAttrByEAD(new ExtendedAttributeDescriptor("NO_SUCH_NAME", Integer.class), 1);
      throw new AssertionError("an unknown descriptor is refused");
    } catch (IllegalArgumentException e) {
      assertTrue(e.getMessage().startsWith("NO_SUCH_NAME"));
    }
    // valueOf gives null for an amount that is not a number and for the currency XYZ1.
    assertNull(ValueWithCurrency.valueOf("abc", "USD", "t"));
    assertNull(ValueWithCurrency.valueOf("1", "XYZ1", "t"));
  }
}
