package jcolumn.model;

/**
 * A column whose mouse handler can be replaced.
 */
public interface HandlerAware {
  void setHandler(ColumnMouseHandler handler);
}
