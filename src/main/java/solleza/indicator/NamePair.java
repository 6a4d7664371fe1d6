package solleza.indicator;

import jutils.ObjectUtils;
import jutils.Logger;

/** Pair of an internal and an external name */
public class NamePair {
    /**
     * Both names are fixed at construction. Nothing checks them, so either may be null.
     */
    private final String internalName;
    private final String externalName;
    
    public NamePair(String internalName, String externalName) {
        this.internalName = internalName;
        this.externalName = externalName;
    }
    
    /** Returns the external name */
    public String getExternalName() { return externalName; }
    
    /** Returns the internal name */
    public String getInternalName() { return internalName; }
    
    /**
     * The hash is built from both names, internal first.
     */
    @Override public int hashCode() {
        return Logger.hashOf(new Object[]{internalName, externalName});
    }
    
    /**
     * Equal to a NamePair with the same internal and external names.
     */
    @Override public boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof NamePair) {
                NamePair other = (NamePair)obj;
                return ObjectUtils.equalPairs(new Object[]{
                        internalName, other.internalName,
                        externalName, other.externalName});
            }
            return false;
        }
        return true;
    }
    
    /**
     * The nested calls fix the output order: the internal field, then the external field, in one
     * buffer.
     */
    @Override public String toString() {
        StringBuffer sb = new StringBuffer();
        return Logger.appendField(Logger.appendField(sb, "internal", internalName), "external", externalName).toString();
    }

}
