/*
 * Stores one value per descriptor of an EADSeqSet, both in an array indexed by descriptor position
 * and in a map keyed by descriptor, so values can be read either way. The setters write both
 * structures, and getExtendedAttributes returns the map field itself rather than a copy.
 */
package jalvatra.refimpl;

import java.util.HashMap;
import java.util.Map;

import jalvatra.api.EADSeqSet;
import jalvatra.api.ExtendedAttributeDescriptor;

public class ExtAttrSeqMapImplBase extends ExtAttrDescImplBase {
  private Object[] values;
  private HashMap valuesByDescriptor;

  /**
   * The array is sized from the set's count at construction, so descriptors added to the set later
   * have no slot, and setExtAttrByEAD throws for them. Each loop pass maps a descriptor to null so
   * that it appears as a key before any value is set.
   */
  public ExtAttrSeqMapImplBase(EADSeqSet eadSeqSet) {
    super(eadSeqSet);
    boolean enabled = ExtAttrDescImplBase.enabled;
    int numEAD = eadSeqSet.getNumEAD();
    this.values = new Object[numEAD];
    this.valuesByDescriptor = new HashMap();
    int index = 0;
    while (index < numEAD) {
      this.values[index] = null;
      this.valuesByDescriptor.put(eadSeqSet.getEADByIndex(index), null);
      ++index;
      if (enabled) break;
    }
  }

  /**
   * Does no search, unlike setExtAttrByEAD, so the index must be below the array length.
   */
  public void setExtAttrByIndex(int index, Object object) {
    ExtendedAttributeDescriptor descriptor = this.getEADByIndex(index);
    this.values[index] = object;
    this.valuesByDescriptor.put(descriptor, object);
  }

  /**
   * A name with no descriptor is silently ignored, whereas a descriptor outside the set passed to
   * setExtAttrByEAD throws.
   */
  public void setExtAttrByName(String name, Object object) {
    ExtendedAttributeDescriptor descriptor = this.getEADByName(name);
    if (descriptor == null) return;
    this.setExtAttrByEAD(descriptor, object);
  }

  /**
   * Scans for the descriptor's position. A descriptor not in the set throws and nothing is
   * stored.
   */
  public void setExtAttrByEAD(ExtendedAttributeDescriptor descriptor, Object object) {
    if (descriptor == null) {
      throw new IllegalArgumentException("ead is null");
    }
    EADSeqSet eadSeqSet = this.getEADSeqSet();
    boolean found = false;
    int index = 0;
    while (index < this.values.length) {
      boolean matches = eadSeqSet.getEADByIndex(index).equals(descriptor);
      if (matches) {
        this.values[index] = object;
        found = true;
        break;
      }
      ++index;
    }
    if (found) {
      this.valuesByDescriptor.put(descriptor, object);
      return;
    }
    throw new IllegalArgumentException(descriptor.getName() + " is not supported to set value");
  }

  /**
   * Returns null both for a value never set and for a descriptor not in the set.
   */
  public Object getExtendedAttribute(ExtendedAttributeDescriptor descriptor) {
    return this.valuesByDescriptor.get(descriptor);
  }

  public Object getExtendedAttributeByIndex(int index) {
    return this.values[index];
  }

  public Map getExtendedAttributes() {
    return this.valuesByDescriptor;
  }
}
