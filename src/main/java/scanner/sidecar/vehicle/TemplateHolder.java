package scanner.sidecar.vehicle;

import jclient.ClientContext;

import scanner.Column;
import scanner.ScanField;
import scanner.ScanFields;
import scanner.filter.AbstractFilter;
import scanner.filter.RangeFilter;
import scanner.sidecar.ScannerCatalog;

/**
 * A template being edited, and what the editor asks about its columns: titles, sorts, filters and
 * the displays each offers. Its selector tells the filter panels which one is edited.
 */
public class TemplateHolder
{
   private final SidecarScannerTemplate template;
   private final ListenerDispatcher selector = new ListenerDispatcher();
   private final FilterRunner controller = new FilterRunner(this);

   public TemplateHolder(SidecarScannerTemplate template)
   {
      this.template = template;
   }

   public SidecarScannerTemplate getTemplate()
   {
      return template;
   }

   public ListenerDispatcher getSelector()
   {
      return selector;
   }

   public FilterRunner getController()
   {
      return controller;
   }

   /** The template's filter on the column's field, or a new open one; null for fields without filters. */
   public AbstractFilter getFilter(Column column)
   {
      ScanField field = ScanFields.byId(column.getId());
      if (field == null || !field.isFilterable())
         return null;
      AbstractFilter filter = template.getScan().getAdvancedFilter().get(field.getCode());
      return filter != null ? filter : new RangeFilter(field.getCode(), null, null);
   }

   /** The sorts the column offers: descending and ascending for a sortable field. */
   public ScannerSortList getSortList(Column column)
   {
      ScannerSortList sorts = new ScannerSortList();
      ScanField field = ScanFields.byId(column.getId());
      if (field != null && field.isSortable())
      {
         sorts.add(new ScannerSort(field.getCode(), SortType.DESC));
         sorts.add(new ScannerSort(field.getCode(), SortType.ASC));
      }
      return sorts;
   }

   public String getTitle(Column column)
   {
      ScanField field = ScanFields.byId(column.getId());
      return field == null ? column.getKey() : field.getTitle();
   }

   /** The symbol column is always shown. */
   public boolean isMandatory(Column column)
   {
      return column.getId() == ScanFields.SYMBOL;
   }

   /** A field the template's product does not offer shows nothing. */
   public boolean isDisplayDisabled(Column column)
   {
      ScannerCatalog catalog = ClientContext.getInstance().getSidecarContext().getCatalog();
      return catalog.isLoaded() && !catalog.offers(template.getProductType(), column.getId());
   }

   private static boolean isNumeric(Column column)
   {
      ScanField field = ScanFields.byId(column.getId());
      return field != null && field.isNumeric();
   }

   public boolean supportsLabel(Column column)
   {
      return isNumeric(column);
   }

   public boolean supportsIndicator(Column column)
   {
      return isNumeric(column);
   }

   public boolean supportsBar(Column column)
   {
      return isNumeric(column);
   }
}
