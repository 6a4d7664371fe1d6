/*
 * Represents a sortable list entry holding a label and selected, locked and expanded flags.
 * Ordering uses an integer key fixed at construction, and toString returns the label, so the label
 * is what a list or combo box shows.
 */
package com.ib.chart.insidechart;

public class ChartOrderItem implements Comparable {
   private final int sortKey;
   private String label = " ";
   private boolean selected = false;
   private boolean locked = false;
   private boolean expanded = false;

   public boolean getSelected() {
      return this.selected;
   }

   public boolean getLocked() {
      return this.locked;
   }

   public boolean getExpanded() {
      return this.expanded;
   }

   public void setLabel(String label) {
      this.label = label;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public void setLocked(boolean locked) {
      this.locked = locked;
   }

   public void setExpanded(boolean expanded) {
      this.expanded = expanded;
   }

   public ChartOrderItem(int sortKey) {
      this.sortKey = sortKey;
   }

   /**
    * Returns the raw difference of the keys, so only its sign matters for sorting; keys 3 and 7
    * give -4.
    */
   public int compareSortKey(ChartOrderItem other) {
      return this.sortKey - other.sortKey;
   }

   public String toString() {
      return this.label;
   }

   @Override
   public int compareTo(Object other) {
      return this.compareSortKey((ChartOrderItem)other);
   }
}
