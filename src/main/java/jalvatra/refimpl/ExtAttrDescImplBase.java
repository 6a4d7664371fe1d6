/*
 * Holds one descriptor set and passes index and name lookups of extended attribute descriptors
 * straight to it.
 */
package jalvatra.refimpl;

import jalvatra.api.EADSeqSet;
import jalvatra.api.ExtendedAttributeDescriptor;

/**
 * Holds the descriptor set that an attribute map is built on.
 */
public class ExtAttrDescImplBase {
  public static boolean enabled;

  private final EADSeqSet eadSeqSet;

  /**
   * The set is kept as given and, being final, cannot be replaced later.
   */
  public ExtAttrDescImplBase(EADSeqSet eadSeqSet) {
    this.eadSeqSet = eadSeqSet;
  }

  public EADSeqSet getEADSeqSet() {
    return this.eadSeqSet;
  }

  public ExtendedAttributeDescriptor getEADByIndex(int index) {
    return this.eadSeqSet.getEADByIndex(index);
  }

  public ExtendedAttributeDescriptor getEADByName(String name) {
    return this.eadSeqSet.getEADByName(name);
  }
}
