package jcolumn;

/**
 * Fields that only fill a layout's grid and show nothing: the field ids below 0.
 */
public class DummyColumn {

    public static boolean isDummy(int fieldId) {
        return fieldId < 0;
    }
}
