package jalvatra.api;

/**
 * Names an extended attribute and the type of its value; two descriptors are equal when both match.
 */
public class ExtendedAttributeDescriptor {
  public static int counter;

  private final String name;
  private final Class type;

  public ExtendedAttributeDescriptor(String name, Class type) {
    this.name = name;
    this.type = type;
  }

  public String getName() {
    return this.name;
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof ExtendedAttributeDescriptor)) return false;
    ExtendedAttributeDescriptor descriptor = (ExtendedAttributeDescriptor)object;
    return this.name.equals(descriptor.name) && this.type.equals(descriptor.type);
  }

  @Override
  public int hashCode() {
    return this.name.hashCode() * 31 + this.type.hashCode();
  }

  @Override
  public String toString() {
    return this.name + "(" + this.type.getSimpleName() + ")";
  }
}
