/*
 * Builds the sidecar form where the user picks a scanner product type, instruments and locations,
 * plus exchange, chart and filter rows. refresh clears the panel and, when the scanner is
 * available, rebuilds every row. It applies a non-default template and writes the resulting
 * instrument and location selections to the TemplateProxy; otherwise it shows an unavailable
 * label. Each switch row gets a listener that calls back into buildInstrumentRow,
 * buildLocationSelect and updateLayout, so rows are replaced as selections change. updateLayout
 * does nothing until the built flag is set.
 */
package scanner.sidecar.vehicle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.GridLayoutUtil;
import veldaren.ItemDecoration;
import veldaren.sidecar.SidecarView;
import veldaren.switchcomponent.SingleChoiceList;
import veldaren.switchcomponent.SwitchChoiceList;
import veldaren.switchcomponent.SwitchChoices;
import veldaren.switchcomponent.SwitchComponent;
import veldaren.switchcomponent.SwitchItem;
import veldaren.switchcomponent.SwitchOptions;

import jutils.ArString;
import jutils.Logger;

import scanner.Instrument;
import scanner.InstrumentList;
import scanner.Location;
import scanner.LocationSet;
import scanner.ScannerListItem;
import scanner.ScannerProductType;
import scanner.permission.PermissionScope;
import scanner.sidecar.SidecarContext;

import trader.common.FontUtil;
import trader.common.ItemStyles;
import trader.common.tag.ExerciseTags;

/**
 * Sidecar panel for choosing the scanner's product type, instruments and locations.
 */
public class VehicleScannerPanel extends TemplatePanel
{
   private LabeledComponent productTypeRow;
   LabeledComponent symbolRow;
   LabeledComponent locationRow;
   LabeledComponent exchangeRow;
   private LabeledComponent secondaryRow;
   private LabeledComponent chartRow;
   FieldSelectionPanel rowFactory;
   /**
    * When false, the exchange row is still built but left out of the grid.
    */
   boolean autoRefresh = true;

   final SidecarView window;
   private final TemplateChangeHandler changeListener;

   public VehicleScannerPanel(SidecarView window, TemplateProxy template,
            TemplateChangeHandler changeListener)
   {
      super(template);

      this.window = window;
      this.changeListener = changeListener;
      rowFactory = new FieldSelectionPanel(template);
      setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
      setOpaque(false);
      // Builds every row now; the row fields stay null when the scanner is unavailable.
      refresh();
   }

   protected TemplateProxy getProxy()
   {
      return (TemplateProxy) super.getTemplate();
   }

   @Override
   protected SidecarScannerTemplate getTemplate()
   {
      return getProxy();
   }

   @Override
   public void refresh()
   {
      removeAll();
      // Cleared first so any updateLayout call made during the rebuild returns early.
      built = false;

      if (SidecarContext.isScannerAvailable())
      {
         JPanel inner = buildPanel();
         inner.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));
         add(inner);
         // A default template keeps the row defaults; otherwise its product type, instruments and
         // locations are selected into the rows.
         if (!getProxy().isDefault())
         {
            applyTemplate(getProxy());
         }
         // The proxy gets whatever selection the rows ended up with, whether defaults or taken
         // from the template.
         getProxy().setInstruments(((SwitchComponent)symbolRow.getComponent()).getChoices().getSelection());
         getProxy().setLocations(((SwitchComponent)locationRow.getComponent()).getChoices().getSelection());
         built = true;
         updateLayout();
         FontUtil.applyFonts(this);
      }
      else
      {
         JLabel label = new JLabel(ExerciseTags.SCANNER_UNAVAILABLE.text());
         label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));
         add(label);
         FontUtil.applyFonts(this);
      }

   }
   private JPanel buildPanel()
   {
      List<LabeledComponent> rows = new ArrayList<LabeledComponent>();
      // Order matters: buildLocationRow reads symbolRow, so the symbol row must exist first.
      rows.add(productTypeRow = buildProductTypeRow());
      rows.add(symbolRow = buildSymbolRow());
      rows.add(locationRow = buildLocationRow());
      exchangeRow = buildExchangeRow();
      if(autoRefresh)
         rows.add(exchangeRow);
      rows.add(chartRow = buildChartRow());
      rows.add(secondaryRow = buildSecondaryRow());
      JPanel panel = new JPanel();
      panel.setLayout(new GridFormLayout());
      panel.setOpaque(false);
      for (LabeledComponent row : rows)
      {
         panel.add(row.getLabel());
         panel.add(row.getComponent());
      }
      // Lays out rows.size() rows by two columns with 5-pixel gaps; with autoRefresh on that is
      // six rows and twelve components.
      GridLayoutUtil.makeCompactGrid(panel, rows.size(), 2, 0, 0, 5, 5);
      return panel;
   }

   /**
    * Apply template state to the UI components of the panel and refresh the views if necessary.
    * @param template template containing state to be applied to the UI 
    */
   private void applyTemplate(SidecarScannerTemplate template)
   {
      ArString inst = template.getInstruments().copy();
      ArString loc = template.getLocations().copy();
      // fall back to STK when the template names no product type
      String productType = template.getProductType();
      if(!Logger.isNotEmpty(productType))
         productType = "STK";
      ((SwitchComponent)productTypeRow.getComponent()).getChoices().selectKey(productType);
      ((SwitchComponent)symbolRow.getComponent()).getChoices().select(inst);
      // The location choices are rebuilt for the instruments just selected, carrying over the
      // current location row's selection, and are then overwritten with the template's locations.
      SwitchChoices choices = buildLocationSelect(((SwitchComponent)symbolRow.getComponent()).getChoices(),
               ((SwitchComponent)locationRow.getComponent()).getChoices());
      choices.setSelection(loc);
      ((SwitchComponent)symbolRow.getComponent()).setChoices(((SwitchComponent)symbolRow.getComponent()).getChoices());
      ((SwitchComponent)locationRow.getComponent()).setChoices(choices);
      // Queued even though built is still false at this point, since scheduleUpdate does not check
      // the flag.
      scheduleUpdate();
   }

   /**
    * This tells the layout manager the preferred width of the panel has changed
    */
   void updateLayout()
   {
      // Until refresh finishes, rows such as secondaryRow may still be null, so nothing is done.
      if (!built)
      {
         return;
      }
      scheduleUpdate();
      secondaryRow.update();
      chartRow.update();
      FontUtil.applyFonts(getParent());
   }

   private LabeledComponent buildProductTypeRow()
   {
      SwitchChoiceList productTypeSelect = new SingleChoiceList();
      for(ScannerListItem item : getContext().getCatalog().getProductTypes())
      {
         ScannerProductType type = (ScannerProductType)item;
         // Only the STK product type starts selected, matching the symbol row, which is first
         // built for STK.
         SwitchItem entry = new SwitchItem(type.getCode(),type.getName(),
                         type.getIconKey(),"STK".equals(type.getCode()));
         entry.setDecoration(SidecarContext.getDecoration(type.getIconKey()));
         productTypeSelect.addItem(entry);
      }
      productTypeSelect.addListener(new SelectionChangeHandler(this));
      return new LabeledComponent(ExerciseTags.PRODUCT_TYPE, new SwitchComponent(productTypeSelect));
    }
    
   private void scheduleUpdate()
   {
      Logger.invokeLater(new LayoutRefreshTask(this));
   }
   private LabeledComponent buildChartRow()
   {
      return new ChartRow(this, ExerciseTags.CHART,
               new ChartFieldsPanel(getProxy()));
   }

   private LabeledComponent buildSecondaryRow()
   {
      return new FilterRow(this, ExerciseTags.FILTERS,
               new FilterPanel(getProxy()));
   }

   private LabeledComponent buildSymbolRow()
   {
      // The row always starts with STK instruments; a template's product type is applied later by
      // applyTemplate.
      SwitchChoiceList symbols = buildInstrumentRow("STK");
      return new LabeledComponent(ExerciseTags.INSTRUMENT, new SwitchComponent(symbols));
   }

   SwitchChoiceList buildInstrumentRow(String scannerPcode)
   {
      SwitchChoiceList symbols = new SwitchChoiceList();
      ScannerProductType product = getContext().getCatalog().getProductType(scannerPcode);
      InstrumentList instruments = getContext().getCatalog().getInstruments(scannerPcode);

      for(ScannerListItem ins : instruments)
      {
         Instrument instrument = (Instrument)ins;
         // An item starts selected when it is the product's default instrument or the only
         // instrument, so a one-instrument list always has it selected.
         SwitchItem entry = new SwitchItem(instrument.getCode(),
                  instrument.getName(), instrument.getIconKey(),
                  product.getDefaultInstrument().equals(instrument.getCode()) || instruments.size() == 1);
         entry.setDecoration(SidecarContext.getDecoration(instrument.getIconKey()));
         symbols.addItem(entry);
      }
         
      // The listener is bound to this list, so each rebuilt list brings its own listener.
      symbols.addListener(new InstrumentSelectionListener(this, symbols));
      return symbols;
   }

   private LabeledComponent buildLocationRow()
   {
      // A null previous selection makes buildLocationSelect choose its catalog-based defaults.
      SwitchChoiceList instruments = buildLocationSelect(((SwitchComponent) symbolRow.getComponent()).getChoices(),
               null);
      SwitchComponent view = new SwitchComponent(instruments,
               new SwitchOptions().compact(false).columns(2).checkboxes(true)
                     .title(ExerciseTags.SELECT_LOCATIONS.text()).changeHandler(changeListener));
      return new LabeledComponent(ExerciseTags.LOCATION, view);
   }

   SwitchChoiceList buildLocationSelect(SwitchChoices instruments, SwitchChoices selectedLocations)
   {
      // Locations come from the catalog for the instruments currently selected.
      LocationSet locations = getContext().getCatalog().getLocations(
            instruments.getSelection());
      // Starts with "ALL" and gains every location code below, so its size is the location count
      // plus one.
      ArString allLocationSymbols = new ArString("ALL");
      LocationSet inList = locations.getListed();
      LocationSet selected = locations.getSelected();

      SwitchChoiceList li = new SwitchChoiceList();
      if (!locations.isEmpty())
      {
         SwitchItem locationItem = new SwitchItem("ALL", "ALL", "ALL",
               false);
         locationItem.setDecoration(SidecarContext.getDecoration("ALL"));
         li.addItem(locationItem);
      }

      for (Location l : locations)
      {
         SwitchItem locationItem = new SwitchItem(l.getCode(),
               l.getName(), l.getDescription(), false);
         // Locations in the catalog's selected set are shown with the MARKED style.
         if (selected.containsCode(l.getCode()))
         {
            locationItem.setStyle(ItemStyles.MARKED);
         }
         locationItem.setDecoration(createLocationIcon(l));
         li.addItem(locationItem);
         allLocationSymbols.add(l.getCode());
      }

      if (selectedLocations != null)
      {
         // normalize the location row selections - this is because 'ALL' is processed as 'currently
         // available'.
         ArString locs = selectedLocations.getSelection();
         // "ALL" is dropped first and re-added only if every location ends up selected. For
         // example, with locations A and B, a prior selection of ALL, A and B keeps A and B; their
         // size 2 equals 3 - 1, so all three are selected.
         locs.remove("ALL");
         li.select(locs);
         ArString locations2 = li.getSelection();
         if (locations2.size() == allLocationSymbols.size() - 1 && !locations2.contains("ALL"))
         {
            li.select(allLocationSymbols);
         }
      }
      else
      {
         // With no prior selection the default is every listed location, plus "ALL" only when the
         // catalog marks none as selected.
         ArString availableLocations = new ArString();
         for (Location l : inList)
         {
            availableLocations.add(l.getCode());
         }
         if (selected.isEmpty())
         {
            availableLocations.add("ALL");
         }
         li.select(availableLocations);
      }
      // The listener receives the catalog's selected locations as its set to test additions
      // against.
      li.addListener(new LocationSelectionListener(this, selected, li, allLocationSymbols));
      return li;
   }

   /**
    * Sets the location selection, fires a change with the same list as both arguments so listeners
    * run, then stores it in the proxy.
    */
   void applyLocations(ArString locs)
   {
      ((SwitchComponent) locationRow.getComponent()).getChoices().setSelection(locs);
      ((SwitchComponent) locationRow.getComponent()).fireSelectionChanged(locs,locs);
      getProxy().setLocations(locs);
   }

   private LabeledComponent buildExchangeRow()
   {
      return new LabeledComponent(ExerciseTags.EXCHANGE,
               new SwitchComponent(rowFactory.createChoices()));
   }

   private static ItemDecoration createLocationIcon(Location l)
   {
      // Restricted locations get a popup decoration built from their missing permissions, looked
      // up with a null scope; other locations get the decoration for their icon key.
      if (l.isRestricted())
      {
         Set secs = l.getPermissions()
               .getMissing((PermissionScope) null);
         return new LocationPopupListener(l, secs);
      }
      return SidecarContext.getDecoration(l.getIconKey());
   }


   public void disposeChartRow()
   {
      // Returns at once when the chart row is already disposed or was never built.
      if (chartRow == null)
      {
         return;
      }
      ((ChartFieldsPanel) chartRow.getComponent()).destroy();
      chartRow = null;
   }

   /**
    * Set by refresh once every row exists and the proxy holds the rows' selections; updateLayout
    * does nothing while it is false.
    */
   private boolean built = false;
}
