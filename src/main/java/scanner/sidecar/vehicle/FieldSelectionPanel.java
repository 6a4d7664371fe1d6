package scanner.sidecar.vehicle;

import jclient.ClientContext;

import jutils.ArString;

import veldaren.switchcomponent.SwitchChoiceList;
import veldaren.switchcomponent.SwitchItem;

/**
 * Picks the exchanges a template's rows must trade on, among those of its instruments.
 */
public class FieldSelectionPanel
{
   private final TemplateProxy template;
   private ArString selection;
   private SwitchChoiceList choices;

   public FieldSelectionPanel(TemplateProxy template)
   {
      this.template = template;
      this.selection = template.getExchanges().copy();
      // The exchanges follow the product and instruments chosen in the editor at once.
      template.addChangeListener(e -> {
         if (choices != null && e.isAnyOf(new TemplateChangeEvent.Type[] { TemplateChangeEvent.Type.PRODUCT, TemplateChangeEvent.Type.INSTRUMENTS }))
         {
            choices.getItems().clear();
            addExchanges();
            choices.setSelection(selection);
            choices.fireSelectionChanged(selection, choices.getSelection());
         }
      });
   }

   /** The exchanges of the template's instruments, those of the template picked. */
   public SwitchChoiceList createChoices()
   {
      choices = new SwitchChoiceList();
      addExchanges();
      choices.addListener(new ColumnSelectListener(this));
      return choices;
   }

   private void addExchanges()
   {
      for (String exchange : ClientContext.getInstance().getSidecarContext().getCatalog().getExchanges(template.getInstruments()))
         choices.addItem(new SwitchItem(exchange, exchange, exchange, selection.contains(exchange)));
   }

   static ArString selectionOf(FieldSelectionPanel panel)
   {
      return panel.selection;
   }

   /** The picked exchanges replace the earlier ones in the template. */
   static void applySelection(FieldSelectionPanel panel, ArString previous, ArString selected)
   {
      panel.selection = selected.copy();
      if (!previous.equals(selected))
         panel.template.setExchanges(selected);
   }
}
