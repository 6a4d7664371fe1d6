/*
 * Indexes the methods a class declares itself, and not inherited ones, by a MethodSignature of
 * name and parameter types, so find is a single map lookup.
 */
package jutils.opt;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** The methods a class declares, by name and parameter types. */
class ClassMethods {
    private final Map methods = new HashMap();

    ClassMethods(Class iClass) {
        Method[] declared = iClass.getDeclaredMethods();
        for (int i = 0; i < declared.length; i++) {
            declared[i].setAccessible(true);
            methods.put(new MethodSignature(declared[i]), declared[i]);
        }
    }

    Method find(String iName, Class[] iParameterTypes) {
        // Null when no declared method has this signature.
        return (Method) methods.get(new MethodSignature(iName, iParameterTypes));
    }
}
