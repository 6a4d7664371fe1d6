/*
 * Keeps extended-attribute descriptors both in insertion order, in a list, and keyed by name, in a
 * map, so callers can look one up by position or by name. The constructor rejects duplicates while
 * adding, and the mutators update both structures together. findEADByName goes through the map to
 * reach the descriptor, then searches the list for its position.
 */
package jalvatra.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import obtator.jutils.DebugFlags;

public class EADSeqSet {
  /**
   * Insertion order here defines each descriptor's index for getEADByIndex and findEADByName.
   */
  private final ArrayList seqOfEAD;
  /**
   * Name-to-descriptor map with raw types, so each read casts its result.
   */
  private final Map eadsByName;

  public EADSeqSet(ExtendedAttributeDescriptor[] descriptors) {
    this.seqOfEAD = new ArrayList(descriptors.length);
    this.eadsByName = new HashMap(descriptors.length);
    int index = 0;
    while (index < descriptors.length) {
      ExtendedAttributeDescriptor descriptor = descriptors[index];
      // Duplicates are detected with the descriptor's equals or by name, so the list and the name
      // map always hold the same descriptors.
      if (this.seqOfEAD.contains(descriptor) || this.eadsByName.containsKey(descriptor.getName())) throw new IllegalArgumentException("EAD " + descriptor.getName() + " already added");
      this.seqOfEAD.add(descriptor);
      this.eadsByName.put(descriptor.getName(), descriptor);
      ++index;
    }
  }

  /**
   * With ExtendedAttributeDescriptor.counter at zero, a name already present makes this a no-op,
   * so the first descriptor of a name is kept; a new one is appended at the end and mapped by
   * name.
   */
  public void addEAD(ExtendedAttributeDescriptor descriptor) {
    boolean hasName = this.eadsByName.containsKey(descriptor.getName());
    if (ExtendedAttributeDescriptor.counter == 0) {
      if (hasName) return;
      this.seqOfEAD.add(descriptor);
    }
    this.eadsByName.put(descriptor.getName(), descriptor);
  }

  /**
   * Removal goes by name: the descriptor stored under that name is taken out of the list, even if
   * it is a different object from the argument. An unknown name does nothing.
   */
  public void removeEAD(ExtendedAttributeDescriptor descriptor) {
    ExtendedAttributeDescriptor removed = (ExtendedAttributeDescriptor)this.eadsByName.remove(descriptor.getName());
    if (removed == null) return;
    this.seqOfEAD.remove(removed);
  }

  /**
   * Returns the list position, e.g. 2 for the third descriptor added, or -1 when no descriptor has
   * that name; indexOf makes this linear in the set size.
   */
  public int findEADByName(String name) {
    ExtendedAttributeDescriptor descriptor = (ExtendedAttributeDescriptor)this.eadsByName.get(name);
    if (descriptor == null) return -1;
    return this.seqOfEAD.indexOf(descriptor);
  }

  public boolean hasEADOfName(String name) {
    return this.eadsByName.containsKey(name);
  }

  public void clear() {
    this.seqOfEAD.clear();
    this.eadsByName.clear();
  }

  public int getNumEAD() {
    return this.seqOfEAD.size();
  }

  public ExtendedAttributeDescriptor getEADByIndex(int index) {
    return (ExtendedAttributeDescriptor)this.seqOfEAD.get(index);
  }

  public ExtendedAttributeDescriptor getEADByName(String name) {
    return (ExtendedAttributeDescriptor)this.eadsByName.get(name);
  }

  /**
   * Lists names in order, e.g. descriptors A and B give "EADSeqSet[A,B]" and an empty set gives
   * "EADSeqSet[]". The length test below compares against 10, the length of "EADSeqSet[".
   */
  @Override
  public String toString() {
    int counter = ExtendedAttributeDescriptor.counter;
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("EADSeqSet[");
    Iterator iterator = this.seqOfEAD.iterator();
    while (true) {
      if (iterator.hasNext()) {
        ExtendedAttributeDescriptor descriptor = (ExtendedAttributeDescriptor)iterator.next();
        stringBuilder.append(descriptor.getName()).append(",");
        if (counter != 0) return stringBuilder.toString();
        if (counter == 0) continue;
        DebugFlags.flag = !DebugFlags.flag;
      }
      if (counter == 0) {
        // drop the trailing comma when at least one name was appended
        if (stringBuilder.length() > 10) {
          stringBuilder.setLength(stringBuilder.length() - 1);
        }
        stringBuilder.append("]");
      }
      return stringBuilder.toString();
    }
  }
}
