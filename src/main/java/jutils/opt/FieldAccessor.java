/*
 * Wraps a reflection Field so callers can read its type, name, modifiers and value through one
 * object. Instances come only from wrapAll, since the constructor is private. makeAccessible lets
 * any exception from setAccessible escape, while ensureAccessible calls it and logs such an
 * exception instead.
 */
package jutils.opt;

import java.lang.reflect.Field;

import jutils.Logger;

/**
 * A fields accessor that wrapps the reflection field class hiding its
 * exception handling.
 */
public class FieldAccessor {

    private final Field field;

    public Class getType() {
        return field.getType();
    }

    public String getName() {
        return field.getName();
    }

    public int getModifiers() {
        return field.getModifiers();
    }

    public Object getValue(Object iObject) throws IllegalAccessException {
        return field.get( iObject);
    }

    public void setValue(Object iObject, Object value) throws IllegalAccessException {
        field.set( iObject, value);
    }

    private FieldAccessor(Field iField) {
        this.field = iField;
    }

    /**
     * Sets this field to be accessible.
     */
    public void makeAccessible() {
        // The check skips setAccessible when the field is already accessible.
        if( !field.isAccessible()) {
            field.setAccessible( true);
        }
    }

    public void ensureAccessible() {
        try {
            makeAccessible();
        }
        catch(Exception excpt) {
            Logger.exception( excpt);
        }
    }

    /**
     * Builds one accessor per field in the same order as the source array; an empty array gives an
     * empty result.
     */
    public static FieldAccessor[] wrapAll(Field[] iSources) {
        FieldAccessor[] result = new FieldAccessor[iSources.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new FieldAccessor( iSources[i]);
        }

        return result;
    }
}
