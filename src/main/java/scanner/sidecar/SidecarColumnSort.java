/*
 * Sort handler for a sidecar scanner table that reads and writes sort state through the sidecar
 * template. forColumn stores the column and returns this same handler, so isDescending and
 * applySort act on whichever column was passed last. The is-sorted queries check whether the
 * template holds sort entries for a column's key. applySort builds a list with the sidecar
 * manager's sort factory, puts it on a copy of the template's columns and passes the template to
 * the template store.
 */
package scanner.sidecar;

import jclient.ClientContext;
import jclient.ScaleItem;

import jcolumn.Column;
import jcolumn.sort.BaseSortHandler;
import jcolumn.sort.SortContext;
import jcolumn.sort.SortHandler;
import jcolumn.sort.SortableColumn;

import belvalio.ScannerContent;

import jtable.basic.SortModel;

import scanner.Columns;
import scanner.sidecar.vehicle.ScannerSort;
import scanner.sidecar.vehicle.ScannerSortList;
import scanner.sidecar.vehicle.SidecarScannerTemplate;
import scanner.sidecar.vehicle.SortType;

class SidecarColumnSort extends BaseSortHandler {
   /**
    * Set only by forColumn; isSorted returns false while it is null, and isDescending and
    * applySort need it set first.
    */
   private Column column;
   final SidecarScannerTable table;

   public SidecarColumnSort(SidecarScannerTable table, ScaleItem page, SortModel model) {
      super(page, model);
      this.table = table;
   }

   @Override
   public boolean isSorted(SortableColumn sortable) {
      boolean guard = SidecarContext.guard;
      SidecarColumnSort sort = this;
      if (!guard) {
         if (sort.column == null) {
            return false;
         }
         sort = this;
      }
      // True when the template has at least one sort entry for the argument's key; this.column
      // only has to be non-null.
      boolean empty = sort.table.sidecarTabable().getModel().getContent().getState().getTemplate().getSorts().forColumn(((Column) sortable).getKey()).isEmpty();
      if (!guard) {
         empty = !empty;
      }
      return empty;
   }

   @Override
   public boolean isSortedBy(SortableColumn sortable, SortContext context) {
      return isSorted(sortable);
   }

   @Override
   public boolean isSortedIn(SortableColumn sortable, SortContext context) {
      boolean empty = this.table.sidecarTabable().getModel().getContent().getState().getTemplate().getSorts().forColumn(((Column) sortable).getKey()).isEmpty();
      if (!SidecarContext.guard) {
         empty = !empty;
      }
      return empty;
   }

   @Override
   public boolean isDescending() {
      // findSort yields null when the column has no sort, which gives false; only a DESC sort
      // gives true.
      ScannerSort sort = this.table.sidecarTabable().getModel().getContent().getState().getTemplate().getSorts().findSort(this.column.getKey());
      ScannerSort found = sort;
      if (!SidecarContext.guard) {
         if (found == null) {
            return false;
         }
         found = sort;
      }
      if (found.getSortType() == SortType.DESC) {
         return true;
      }
      return false;
   }

   /**
    * Stores the column on this shared handler instead of creating a new one, so callers must call
    * forColumn before the column-based queries.
    */
   @Override
   public SortHandler forColumn(SortContext context, SortableColumn sortable) {
      this.column = (Column) sortable;
      return this;
   }

   @Override
   public void reset() {
   }

   @Override
   public void applySort() {
      boolean guard = SidecarContext.guard;
      // The click is applied only if the template state allows sort edits and
      // SidecarContext.isEditingAllowed() also agrees.
      boolean allowed = this.table.sidecarTabable().getModel().getContent().getState().isSortEditable();
      if (!guard) {
         if (!allowed) {
            return;
         }
         allowed = SidecarContext.isEditingAllowed();
      }
      if (allowed) {
         SidecarScannerTemplate template = this.table.sidecarTabable().getModel().getContent().getState().getTemplate();
         // Candidate entries from the manager's factory for this column; buildSortList picks from
         // them.
         ScannerSortList sorts = ClientContext.getInstance().getSidecarManager().sortFactory().create(template, this.column);
         ScannerSortList columnSorts = template.getSorts().forColumn(this.column.getKey());
         ScannerSortList allSorts = template.getSorts();
         int size = columnSorts.size();
         int limit = 1;
         // size ends as 1 when the click changes nothing
         decided: {
            // The click is ignored when the column has exactly one template sort and the factory
            // gives one entry, or when the template has over one sort and the factory gives fewer
            // than two. Example: column sorts 1, factory 2, template sorts 1: size becomes 1, 1 <=
            // 1 sets size to 0, and the sort is applied.
            if (!guard) {
               if (size == limit) {
                  size = sorts.size();
                  if (guard) {
                     break decided;
                  }
                  if (size == 1) {
                     size = 1;
                     break decided;
                  }
               }
               size = allSorts.size();
               limit = 1;
            }
            if (!guard) {
               if (size <= limit) {
                  size = 0;
                  break decided;
               }
               size = sorts.size();
               if (guard) {
                  break decided;
               }
               limit = 2;
            }
            if (size < limit) {
               size = 1;
            } else {
               size = 0;
            }
         }
         int skip = size;
         if (!guard) {
            if (skip != 0) {
               return;
            }
            // A passing check still stops when the factory list is empty, so buildSortList never
            // reads sorts.get(0) from an empty list.
            skip = sorts.isEmpty() ? 1 : 0;
         }
         if (skip == 0) {
            // The copied columns lose their sorts, and the edited column then receives the new
            // list.
            Columns columns = template.getColumns().copy();
            columns.clearSorts();
            ScannerSortList newSorts = this.buildSortList(template, sorts, this.column);
            // With more than one existing sort on this column, the template's sort-order-swapped
            // flag is toggled.
            if (columnSorts.size() > 1) {
               boolean swapped = template.isSortOrderSwapped();
               if (!guard) {
                  swapped = !swapped;
               }
               template.setSortOrderSwapped(swapped);
            }
            scanner.Column templateColumn = columns.find(this.column.getKey());
            // The new list is written only if the column exists in the copy; the template store is
            // updated either way.
            if (!guard) {
               if (templateColumn != null) {
                  columns.find(this.column.getKey()).setSortList(newSorts);
                  template.setColumns(columns);
               }
               ClientContext.getInstance().getSidecarManager().getTemplateStore().update(template, this.table.sidecarTabable());
            }
            return;
         }
         return;
      }
   }

   /**
    * Chooses which factory entries form the column's new sort list, based on the template's
    * current sorts.
    */
   private ScannerSortList buildSortList(SidecarScannerTemplate template, ScannerSortList sorts, Column column) {
      boolean guard = SidecarContext.guard;
      ScannerSortList result = new ScannerSortList();
      ScannerSortList current = template.getSorts();
      int state = current.forColumn(column.getKey()).isEmpty() ? 1 : 0;
      ScannerSortList returned;
      if (!guard) {
         if (state == 0) {
            // the column is already sorted: keep both sorts or flip a single one
            int size = current.size();
            int expected = 2;
            if (!guard) {
               if (size == expected) {
                  result.addAll(sorts);
                  if (!guard) {
                     return result;
                  }
               }
               returned = current;
               if (guard) {
                  return returned;
               }
               size = returned.size();
               expected = 1;
            }
            // The result stays empty unless the template holds exactly one sort, which is flipped:
            // one ASC sort yields sorts.entryFor(DESC), one DESC sort yields sorts.entryFor(ASC).
            if (size != expected) {
               return result;
            }
            ScannerSort sort = current.get(0);
            SortType type = sort.getSortType();
            SortType target = SortType.ASC;
            flipped: {
               if (!guard) {
                  if (type == target) {
                     result.add(sorts.entryFor(SortType.DESC));
                     if (!guard) {
                        break flipped;
                     }
                  }
                  type = sort.getSortType();
                  target = SortType.DESC;
               }
               if (type == target) {
                  result.add(sorts.entryFor(SortType.ASC));
               }
            }
            if (!guard) {
               return result;
            }
         }
         // Column not yet sorted: with two template sorts every factory entry is taken, otherwise
         // only the first, e.g. one sort on another column yields sorts.get(0).
         state = current.size();
      }
      if (!guard) {
         if (state == 2) {
            result.addAll(sorts);
            if (guard) {
               result.add(sorts.get(0));
            }
         } else {
            result.add(sorts.get(0));
         }
      }
      returned = result;
      return returned;
   }
}
