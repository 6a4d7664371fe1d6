package jcolumn;

/**
 * A group of columns or fields, shown under its name (a language key).
 */
public interface ColumnGroup {
    String getName();
}
