/*
 * Shows the scanner template's columns as a column table built from the default layout, or a
 * notice label when scanner data is unavailable. refresh chooses between reloading an existing
 * table, building one through rebuild, and tearing it down. rebuild creates the layout, keeps its
 * non-dummy columns as a pool, can seed the template from the layout, matches the layout's ticker
 * columns to the template and adds the table. Proxy templates get this panel as a change listener,
 * so product, region and exchange changes call refresh again. The static accessors hand the
 * panel's state to the package's helper classes.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.DummyColumn;
import jcolumn.Layout;

import scanner.sidecar.vehicle.fields.selector.FieldSelectorModel;
import trader.common.tag.ExerciseTags;
import obtator.jutils.thread.DelayedRunner;

public class VehicleColumnsPanel extends TemplatePanel implements TemplateChangeListener {

    private Layout layout;
    /**
     * Pool of layout definition columns without dummies, set in rebuild and used for matching and
     * for the field selector.
     */
    private Columns columns;
    /**
     * Non-null from a build until refresh tears it down. refresh uses it to choose between
     * reloading and rebuilding.
     */
    private ColumnTable columnTable;
    private SelectorWindow selectorWindow;
    
    private Columns getColumns() {
       return columns;
    }
    
    public VehicleColumnsPanel(SidecarScannerTemplate template) {
        super(template);
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        setOpaque(false);
        // refresh runs last, so a new panel starts with either a table or the notice label.
        refresh();
    }

    /**
     * Builds or reloads the column table while scanner data is available, otherwise shows a notice label.
     */
    @Override
    public void refresh() {
      // This flag is reused. With controlFlag 0 and no scanner data, it becomes whether the
      // template is a proxy, so the next block unregisters the listener only for proxies.
      boolean available = getContext().getScannerState().isAvailable();
      if (SidecarScannerTemplate.controlFlag == 0) {
         if (available) {
            // The existing table is kept: the settings for this template are reapplied and its
            // rows are reloaded.
            if (columnTable != null) {
               getTemplate().applySettings(getContext().getScannerState().settingsFor(getTemplate()));
               columnTable.reload();
               return;
            }
            // On the first build after data becomes available, the notice label is cleared before
            // rebuilding.
            removeAll();
            rebuild();
            if (getTemplate().isProxy())
               ((TemplateProxy)getTemplate()).addChangeListener(this);
            return;
         }
         available = getTemplate().isProxy();
      }
      if (available) {
         ((TemplateProxy)getTemplate()).removeChangeListener(this);
      }
      // Destroying and dropping the table makes the next refresh with data rebuild it instead of
      // reloading it.
      if (SidecarScannerTemplate.controlFlag == 0) {
         if (columnTable != null) {
            columnTable.destroy();
            columnTable = null;
         }
      }
      removeAll();
      JLabel label = new JLabel(ExerciseTags.SCANNER_UNAVAILABLE.text());
      label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));
      add(label);            
    }

    /**
     * Creates the layout and its columns, syncs them with the template and adds the column table.
     */
    private void rebuild() {
        layout = createLayout();
        // The pool holds every column of the layout definition except those whose field id
        // DummyColumn reports as dummy.
        columns = removeDummyColumns(layout);     
        if (SidecarScannerTemplate.controlFlag == 0) {
           // With layout defaults, the template's columns are replaced by the layout's ticker
           // columns and the scanner state's settings are applied again.
           if (getTemplate().useLayoutDefaults()) {
               getTemplate().setColumns(toScannerColumns(layout));
               getTemplate().applySettings(getContext().getScannerState().settingsFor(getTemplate()));
           }
           syncLayout(layout, columns); 
           columnTable = createColumnTable();
           add(columnTable);
           add(new CountLabelPanel(this));
        }
    }

    private Columns removeDummyColumns(Layout layout) {
        Columns result = new Columns();
        result.addAll(layout.getDefinition().allColumns());

        // Dummies are gathered first and removed after the loop, so the collection is not changed
        // while it is iterated. When controlFlag is nonzero, the loop stops at once and nothing is
        // removed.
        List<Column> dummyColumns = new ArrayList<Column>();
        for (Column column : result) {
            if(SidecarScannerTemplate.controlFlag != 0)
               break;
            int fieldId = column.getFieldId();
            if (DummyColumn.isDummy(fieldId))
                dummyColumns.add(column);
        }

        result.removeAll(dummyColumns);
        return result;
    }

    private void syncLayout(Layout layout, Columns columns) {
        // Ticker columns are rebuilt in template order. Example: template ids 3, 7, 9 with 7
        // missing from the pool give ticker columns 3 and 9, and 7 is then removed from the
        // template.
        layout.getTickerColumns().clear();
        List<scanner.Column> removedColumns = new ArrayList<scanner.Column>();
        for (scanner.Column column : getTemplate().getColumns()) {
            Column layoutColumn = columns.findById(column.getId());
            // When controlFlag is nonzero, this returns on the first template column, leaving the
            // ticker columns empty and the template unchanged.
            if(SidecarScannerTemplate.controlFlag != 0)
               return;
            if (layoutColumn != null)
                layout.getTickerColumns().add(layoutColumn);
            else
                removedColumns.add(column);
        }
        getTemplate().getColumns().removeAll(removedColumns);
    }

    private ColumnTable createColumnTable() {
        // The table and its editor listener share this one model.
        ColumnTableModel model = new ColumnTableModel(this);        
        ColumnTable table = new ColumnTable(model);
        table.addEditorListener(new ColumnEditorListener(this, model));
        return table;
    }

    private Layout createLayout() {
        // When controlFlag is nonzero, the layout is returned without init and without clearing.
        Layout result = jcolumn.LayoutTemplates.DEFAULT.newLayout();
        if(SidecarScannerTemplate.controlFlag != 0)
           return result;
        result.init(ClientContext.getInstance());
        // Without layout defaults, the ticker columns are emptied, so syncLayout fills them only
        // from the template's columns.
        if (!getTemplate().useLayoutDefaults()) {
            result.getTickerColumns().clear();
        }
        return result;
    }
    
    private scanner.Columns toScannerColumns(Layout layout) {
       scanner.Columns result = new scanner.Columns();
       for (Column col : layout.getTickerColumns()) {
          if(SidecarScannerTemplate.controlFlag != 0)
             break;
          // Each ticker column becomes a scanner column with the same field id, in the same order.
          result.add(new scanner.Column(col.getFieldId()));
       }
       return result;
    }

    private void showFieldSelector(Component anchor) {
       // Hidden columns are the pool columns not currently shown as ticker columns.
       Columns hiddenColumns = getColumns().copy();
       hiddenColumns.removeAll(layout.getTickerColumns());
       if (SidecarScannerTemplate.controlFlag == 0) {
          // Any previous selector window is disposed and cleared before the new one replaces it.
          if (selectorWindow != null) {
             selectorWindow.dispose();
             selectorWindow = null;
          }
       } else {
          selectorWindow.dispose();
          selectorWindow = null;
       }
       
       ColumnSelectorModel selectorModel = new ColumnSelectorModel(getTemplate(), hiddenColumns);
       FieldSelectorModel fieldSelectorModel = FieldSelectorModel.create(selectorModel.getColumns());
       selectorWindow = new FieldSelectionDialog(this, anchor, selectorModel, fieldSelectorModel, anchor);
       selectorWindow.getSelector().addListener(new FieldSelectionListener(this, fieldSelectorModel));
       selectorWindow.setVisible(true);
       
       
       // The delay is 1 when auto reload is off and 0 otherwise. With controlFlag 0, auto reload
       // off returns without scheduling, and auto reload on schedules the reload after a delay of
       // 500.
       int delay = ClientContext.getInstance().getConfig().getDisplayConfig().isAutoReloadOff() ? 1 : 0;
       if (SidecarScannerTemplate.controlFlag == 0) {
          if (delay != 0) return;
          delay = 500;
       }
       DelayedRunner.schedule(delay, new ReloadTask(this)).restart();
     }

    @Override
    public void onTemplateChanged(TemplateChangeEvent e) {
        // Only product, region and exchange changes call refresh. Other change types are ignored.
        if (e.isAnyOf(new TemplateChangeEvent.Type[] {TemplateChangeEvent.Type.PRODUCT, TemplateChangeEvent.Type.REGIONS, TemplateChangeEvent.Type.EXCHANGES}))
            refresh();
    }
    
    
    // accessor methods for private inner classes

	
    static Layout layoutOf(VehicleColumnsPanel controller) {
		// Null until rebuild has run.
		return controller.layout;
	}

	static ColumnTable tableOf(VehicleColumnsPanel controller) {
		// Null before the first build and after refresh tears the table down.
		return controller.columnTable;
	}

	static Columns columnsOf(VehicleColumnsPanel controller) {
		return controller.getColumns();
	}

	static SelectorWindow selectorOf(VehicleColumnsPanel controller) {
		// Null until showFieldSelector has run.
		return controller.selectorWindow;
	}

    //constants

	private static List excludedIds = Arrays.asList(new Integer[] {956});
	
	/**
	 * Returns the shared list itself. Arrays.asList makes it fixed size, so calling add or remove
	 * on it throws.
	 */
	static List getExcludedIds() {
		return excludedIds;
	}
	
	static void showFieldSelectorFor(VehicleColumnsPanel controller, Component anchor) {
		controller.showFieldSelector(anchor);
	}

}
