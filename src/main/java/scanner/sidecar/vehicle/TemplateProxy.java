package scanner.sidecar.vehicle;

import java.util.ArrayList;
import java.util.List;

import jutils.ArString;

import scanner.AdvancedFilter;
import scanner.Columns;

/**
 * The copy of a template that the editor changes; each change is told to the listeners. apply
 * hands the changes to the template, reset takes the template's state again.
 */
public class TemplateProxy extends SidecarScannerTemplate
{
   private final SidecarScannerTemplate template;
   private final List<TemplateChangeListener> listeners = new ArrayList<TemplateChangeListener>();

   public TemplateProxy(SidecarScannerTemplate template)
   {
      this.template = template;
      setId(template.getId());
      copyFrom(template);
   }

   public SidecarScannerTemplate getTemplate()
   {
      return template;
   }

   @Override
   public boolean isProxy()
   {
      return true;
   }

   @Override
   public boolean isDefault()
   {
      return template.isDefault();
   }

   public void addChangeListener(TemplateChangeListener listener)
   {
      listeners.add(listener);
   }

   public void removeChangeListener(TemplateChangeListener listener)
   {
      listeners.remove(listener);
   }

   private void fire(TemplateChangeEvent.Type type)
   {
      TemplateChangeEvent event = new TemplateChangeEvent(this, type);
      for (TemplateChangeListener listener : new ArrayList<TemplateChangeListener>(listeners))
         listener.onTemplateChanged(event);
   }

   @Override
   public void setProductType(String productType)
   {
      super.setProductType(productType);
      fire(TemplateChangeEvent.Type.PRODUCT);
   }

   @Override
   public void setInstruments(ArString instruments)
   {
      super.setInstruments(instruments);
      fire(TemplateChangeEvent.Type.INSTRUMENTS);
   }

   @Override
   public void setLocations(ArString locations)
   {
      super.setLocations(locations);
      fire(TemplateChangeEvent.Type.REGIONS);
   }

   @Override
   public void setExchanges(ArString exchanges)
   {
      super.setExchanges(exchanges);
      fire(TemplateChangeEvent.Type.EXCHANGES);
   }

   /** The instruments of a newly chosen product; the product change is told once it is set. */
   public void resetInstruments(ArString instruments)
   {
      super.setInstruments(instruments);
   }

   public void resetLocations(ArString locations)
   {
      super.setLocations(locations);
   }

   @Override
   public void setColumns(Columns columns)
   {
      super.setColumns(columns);
      fire(TemplateChangeEvent.Type.COLUMNS);
   }

   @Override
   public void setAdvancedFilter(AdvancedFilter filter)
   {
      super.setAdvancedFilter(filter);
      fire(TemplateChangeEvent.Type.FILTERS);
   }

   /** The edited state goes to the template. */
   public void apply()
   {
      template.copyFrom(this);
   }

   /** The template's state comes back, and every part counts as changed. */
   public void reset()
   {
      copyFrom(template);
      fire(TemplateChangeEvent.Type.PRODUCT);
      fire(TemplateChangeEvent.Type.COLUMNS);
      fire(TemplateChangeEvent.Type.FILTERS);
   }
}
