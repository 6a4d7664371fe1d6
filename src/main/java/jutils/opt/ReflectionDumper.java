/*
 * Builds an indented text dump of an object by reflection, walking its class hierarchy from the
 * top and printing each declared instance field. Object fields are dumped recursively one indent
 * deeper. A per-thread identity set shortens references back to an object already being dumped.
 * The singleton keeps per-class-name caches of declared fields, methods and hierarchies, filled on
 * first request and reused by later dumps. Exclusion sets filter whole classes of the hierarchy
 * and fields by type or by name.
 */
package jutils.opt;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jutils.Logger;

/**
 * The reflection based dumper.
 */
public class ReflectionDumper {
    /**
     * Empty parameter list used for the no-argument readResolve lookup.
     */
    private static final Class[] NO_PARAMETER_TYPES = new Class[0];

    private static final String READ_RESOLVE = "readResolve";

    private static final String INDENT = "  ";

    private static final ReflectionDumper INSTANCE = new ReflectionDumper();

    /**
     * Keyed by Class.getName(), so the key is the name string rather than the Class object.
     */
    private final Hashtable fieldCache = new Hashtable( 3000);

    private final Hashtable methodCache = new Hashtable( 3000);

    private final Hashtable hierarchyCache = new Hashtable( 100);

    /**
     * The objects whose dump is under way on this thread; one met again inside its own dump is not
     * dumped a second time.
     */
    private final ThreadLocal dumping = new ThreadLocal() {
        protected Object initialValue() {
            return Collections.newSetFromMap( new IdentityHashMap());
        }
    };

    public static boolean active;

    private ReflectionDumper() {}

    /**
     * @return default instance
     */
    public static ReflectionDumper getInstance() {
        return INSTANCE;
    }

    /**
     * @return classes currently found in cache
     */
    public String[] getCachedClassNames() {
        // The key set is copied while holding the fieldCache lock, so later puts do not affect the
        // returned names.
        Set classes = null;
        synchronized( fieldCache) {
            classes = new HashSet( fieldCache.keySet());
        }

        return (String[])classes.toArray( new String[classes.size()]);
    }

    /**
     * @param iClass class
     * @return fields of given class
     */
    public FieldAccessor[] getFields(Class iClass) {
        // The lookup runs outside the lock, so two threads that miss at once can both build the
        // array; the later put replaces the earlier one, and both wrap the same declared fields.
        FieldAccessor[] result = (FieldAccessor[])fieldCache.get( iClass.getName());
        if( result == null) {
            // getDeclaredFields returns only this class's own fields, which is why dump walks the
            // hierarchy and asks for each class separately.
            result = FieldAccessor.wrapAll( iClass.getDeclaredFields());

            synchronized( fieldCache) {
                fieldCache.put( iClass.getName(), result);
            }
        }

        return result;
    }

    /**
     * @param iClass class
     * @param iName field name
     * @return declared fields with given name
     */
    public FieldAccessor getField(Class iClass, String iName) {
        FieldAccessor[] fields = getFields( iClass);

        for (int i = 0; i < fields.length; i++) {
            // Returns the first field with that name declared on iClass itself, or null;
            // superclass fields are not searched.
            if( fields[i].getName().equals( iName)) {
                return fields[i];
            }
        }

        return null;
    }

    /**
     * Gets a methods for given class name.
     * @param iName methods name
     * @param iParameterTypes methods parameter types
     * @param iClass class in which the method is declared
     * @return found method or null
     */
    public Method getMethod(Class iClass, String iName, Class[] iParameterTypes) {
        // One ClassMethods per class name is created on the first request and reused afterwards;
        // find does the matching.
        ClassMethods methods = (ClassMethods)methodCache.get( iClass.getName());
        if( methods == null) {
            methods = new ClassMethods( iClass);
            methodCache.put( iClass.getName(), methods);
        }

        return methods.find( iName, iParameterTypes);
    }

    /**
     * @param iClass class of interest
     * @return class hierarchie top first
     */
    public List getHierarchy(Class iClass) {
        List result = (List)hierarchyCache.get( iClass.getName());
        if( result == null) {
            result = new ArrayList();
            Class current = iClass;
            result.add( current);
            // Each superclass is inserted at the front and Object is left out. For ArrayList the
            // list grows [ArrayList], then [AbstractList, ArrayList], then [AbstractCollection,
            // AbstractList, ArrayList]. An interface has no superclass, so its list holds only
            // itself.
            while( current.getSuperclass() != null
                && current.getSuperclass() != Object.class)
            {
                current = current.getSuperclass();
                result.add( 0, current);
            }

            hierarchyCache.put( iClass.getName(), result);
        }

        return result;
    }

    public Method getReadResolveMethod(Class iClass) {
        return getMethod( iClass, READ_RESOLVE, NO_PARAMETER_TYPES);
    }

    /**
     * @param iObject object
     * @param iExcludedClasses excluded classes
     * @param iExcludedFields excluded field types or field names
     * @return string dump indentet
     */
    public String dump(Object iObject, Set iExcludedClasses, Set iExcludedFields) {
        // The top-level call starts at one INDENT, so the root object's fields are indented two
        // spaces.
        return dump( iObject, iExcludedClasses, iExcludedFields, INDENT);
    }

    private String dump(Object iObject, Set iExcludedClasses, Set iExcludedFields, String iIndent) {
        // A reference back to an object being dumped prints as "[Name {...}]".
        if( !((Set)dumping.get()).add( iObject)) {
            return "[" + iObject.getClass().getSimpleName() + " {...}]";
        }
        StringBuilder sb = new StringBuilder( 1000);

        sb.append( "[");
        sb.append( iObject.getClass().getSimpleName());
        sb.append( " {");

        // The header length is recorded so the code can tell later whether any field text was
        // appended.
        int lLength = sb.length();

        Iterator it = ReflectionDumper.getInstance().getHierarchy( iObject.getClass()).iterator();
        while( it.hasNext()) {
            Class oneClass = (Class)it.next();
            // Class exclusions reach only the top-level object, because the recursive call passes
            // null here.
            if( iExcludedClasses == null || !iExcludedClasses.contains( oneClass)) {
                try {
                    appendFields( iObject, oneClass, iExcludedFields, iIndent, sb);
                }
                catch (Throwable excpt) {
                    // A failure in one class is logged, and the remaining classes of the hierarchy
                    // are still dumped.
                    Logger.log( "Reflection-based dump - severe error for:" + oneClass.getName()
                        + " in " + iObject.getClass() + " - " + excpt.getMessage());
                }
            }
        }

        // When fields were written, the closing brace goes on its own line one level less indented
        // than those fields. With iIndent "    " it gets "  ", and at top level it starts at
        // column zero.
        if( sb.length() > lLength) {
            sb.append( "\n");
            if( !Logger.isEmpty( iIndent)) {
                sb.append( iIndent.substring(0, Math.max(0, iIndent.length() - INDENT.length())));
            }
        }
        sb.append( "}]");

        ((Set)dumping.get()).remove( iObject);
        return sb.toString();
    }

    private void appendFields(Object iObject, Class iOwner, Set iExcludedFields,
        String iIndent, StringBuilder sb) throws Throwable
    {
        // For the Hashtable level, toString is printed on one indented line instead of its fields;
        // fields declared by subclasses are still reflected.
        if( iOwner == Hashtable.class) {
            sb.append( "\n");

            if( iIndent != null && iIndent.length() > 0) {
                sb.append( iIndent);
            }

            String sInfos = iObject.toString();
            sb.append( sInfos);

            return;
        }

        FieldAccessor[] fields = ReflectionDumper.getInstance().getFields( iOwner);
        for (int i = 0; i < fields.length; i++) {
            FieldAccessor field = fields[i];
            // Static fields are skipped.
            if( (field.getModifiers() & Modifier.STATIC) != 0) {
                continue;
            }

            // && binds tighter than ||, so a field is printed when there are no exclusions or
            // neither its type nor its name is excluded, and in every case only when its name has
            // no '$'.
            if( (iExcludedFields == null
                || !iExcludedFields.contains( field.getType())
                && !iExcludedFields.contains( field.getName()))
                && !field.getName().contains( "$"))
            {
                sb.append( "\n");

                if( iIndent != null && iIndent.length() > 0) {
                    sb.append( iIndent);
                }

                try {
                    sb.append( field.getName());
                    sb.append( ": ");
                    // Needed for private fields. A failure lands in the catch below, which appends
                    // " ReflectionError ".
                    field.makeAccessible();

                    if( field.getType() == String.class) {
                        String sAttVal = (String)field.getValue( iObject);
                        if( sAttVal == null) {
                            sb.append( "null");
                        }
                        else {
                            // With ": " already written, a String prints as "name:
                            // (len=5)[hello]".
                            sb.append( " (len=");
                            sb.append( sAttVal.length());
                            sb.append( ")[");
                            sb.append( sAttVal);
                            sb.append( "]");
                        }
                    }
                    else if( field.getType().isPrimitive()) {
                        Object fieldValue = field.getValue( iObject);
                        boolean bFilled = false;
                        // The order matters because the checks move from double to long to int. A
                        // long holding Long.MAX_VALUE fails the double tests but matches longValue
                        // and prints "long-max". An int holding Integer.MAX_VALUE passes the long
                        // tests and prints "int-max". Double.MIN_VALUE is the smallest positive
                        // double, so zero does not match it. char and boolean are not Numbers and
                        // print as is.
                        if( fieldValue instanceof Number){
                            Number number = (Number)fieldValue;
                            if( number.doubleValue() == Double.MAX_VALUE)  {
                                sb.append( "dbl-max");
                                bFilled = true;
                            }
                            else if( number.doubleValue() == Double.MIN_VALUE)  {
                                sb.append( "dbl-min");
                                bFilled = true;
                            }
                            else if( number.longValue() == Long.MAX_VALUE)  {
                                sb.append( "long-max");
                                bFilled = true;
                            }
                            else if( number.longValue() == Long.MIN_VALUE)  {
                                sb.append( "long-min");
                                bFilled = true;
                            }
                            else if( number.intValue() == Integer.MAX_VALUE)  {
                                sb.append( "int-max");
                                bFilled = true;
                            }
                            else if( number.intValue() == Integer.MIN_VALUE)  {
                                sb.append( "int-min");
                                bFilled = true;
                            }
                        }
                        if( !bFilled) {
                            sb.append( fieldValue);
                        }
                    }
                    else {
                        Object fieldValue = field.getValue( iObject);
                        if( fieldValue == null){
                            sb.append( "null");
                        }
                        else {
                            try {
                                // Nested objects are indented one INDENT deeper than the current
                                // fields.
                                String inn = iIndent != null ? iIndent + INDENT : INDENT;
                                String sDump = dump( fieldValue, null, iExcludedFields, inn);
                                sb.append( sDump);
                            }
                            catch (Throwable excpt) {
                                Logger.log( "Reflection-based dump - severe error for:"
                                    + iOwner.getName() + "." + field.getName()
                                    + " in " + iObject.getClass() + " - " + excpt.getMessage());
                                // A rethrown Exception is caught by the outer catch, logged a
                                // second time and marked " ReflectionError ". An Error skips that
                                // catch and reaches the per-class catch in dump, which drops the
                                // class's remaining fields.
                                throw excpt;
                            }
                        }
                    }
                }
                catch(Exception excpt) {
                    sb.append( " ReflectionError ");
                    Logger.exception( excpt);
                }
            }
        }
    }
}
