/*
 * A value key made of a method name and its parameter types, so methods can be matched by name and
 * parameter list rather than by Method identity. equals and hashCode both use the name and the
 * array contents, which keeps them consistent. The parameter array is kept as given, so changing
 * it after the signature is used as a key changes its hash.
 */
package jutils.opt;

import java.lang.reflect.Method;
import java.util.Arrays;

import jutils.Logger;

/**
 * A methods signature.
 */
final class MethodSignature {

    private final String name;

    private final Class[] parameterTypes;

    public MethodSignature(Method iMethod) {
        this( iMethod.getName(), iMethod.getParameterTypes());
    }

    public MethodSignature(String iName, Class[] iParameterTypes) {
        this.name = iName;
        this.parameterTypes = iParameterTypes;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        // Arrays.hashCode hashes the elements, so two distinct arrays holding the same classes in
        // the same order give the same hash.
        result = prime * result + Arrays.hashCode( parameterTypes);

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if( (this == obj) ) {
            return true;
        }
        if( obj == null) {
            return false;
        }
        // Exact class comparison; because the class is final, this matches an instanceof test.
        if (getClass() != obj.getClass()) {
            return false;
        }

        MethodSignature other = (MethodSignature) obj;

        if( !Logger.same( name, other.name)) {
            return false;
        }
        if( !Arrays.equals( parameterTypes, other.parameterTypes)) {
            return false;
        }

        return true;
    }
}
